package cn.com.lordatix.jinfu.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.MyLinearLayoutManager;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.common.recyclerview.decoration.ListItemDecoration;
import cn.com.lordatix.jinfu.common.recyclerview.wrapper.HeaderFooterAdapter;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A paged list of T. Each page is posted to getUrl() with the params buildParams puts (the page
 * in mPageIndex, its size in mPageSize); the answer's entity holds the page's rows in pageList.
 * Pulling down (or refresh()) reloads from the first page and replaces the rows; pushing up at
 * the end (or scrolling to it) loads the next page and appends it. The page index moves on only
 * after a page has arrived, so a failed page is asked for again.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /** Pages are counted from 1. */
    protected static final int FIRST_PAGE = 1;

    /** The page the next request asks for. */
    protected int mPageIndex = FIRST_PAGE;
    protected int mPageSize = 20;

    protected RecyclerView mRecyclerView;
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    /** The rows wrapped with the header and footer views subclasses add. */
    protected HeaderFooterAdapter<T> mAdapter;
    /** Spacing of the linear list; grid subclasses remove it and add their own. */
    protected RecyclerView.ItemDecoration mItemDecoration = new ListItemDecoration();
    protected List<T> mItems = new ArrayList<T>();

    /**
     * Loads the next page when the list comes to rest scrolled to its end.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && mSwipeToLoadLayout != null) {
                mSwipeToLoadLayout.setLoadingMore(true);
            }
        }
    };

    /** The row layout. */
    public abstract int getItemLayoutId();

    protected abstract String getUrl();

    /** Puts the request's params (paging from mPageIndex and mPageSize) into params and returns it. */
    protected abstract HashMap<String, String> buildParams(HashMap<String, String> params);

    public abstract void convert(RecyclerViewHolder holder, T bean, int position);

    /**
     * Called from onCreate with the fragment's arguments (may be null).
     */
    public void readArguments(Bundle args) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        mSwipeToLoadLayout = view.findViewById(R.id.content_view);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView(savedInstanceState);
        refresh();
    }

    /**
     * A vertical list with mItemDecoration and scrollListener, showing mAdapter; the layout's
     * pull and push start a refresh and a load of the next page.
     */
    public void setupRecyclerView(Bundle savedInstanceState) {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.addOnScrollListener(scrollListener);
        CommonAdapter<T> adapter = new CommonAdapter<T>(getActivity(), getItemLayoutId(), mItems) {
            @Override
            protected void convert(RecyclerViewHolder holder, T item, int position) {
                BaseListFragment.this.convert(holder, item, position);
            }
        };
        mAdapter = new HeaderFooterAdapter<T>(adapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows the refresh header and reloads from the first page (the layout calls onRefresh).
     */
    public void refresh() {
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        mPageIndex = FIRST_PAGE;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * Asks for page mPageIndex. isRefresh replaces the rows with it, otherwise it is appended.
     */
    private void loadData(final boolean isRefresh) {
        JsonCallback<PageBean<T>> callback = new JsonCallback<PageBean<T>>() {
            @Override
            public void handleError(int errorCode, String msg) {
                super.handleError(errorCode, msg);
                stopLoading();
            }

            @Override
            public void onSuccess(PageBean<T> page) {
                if (isRefresh) {
                    mItems.clear();
                }
                mPageIndex++;
                if (page != null && page.getPageList() != null) {
                    mItems.addAll(page.getPageList());
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                stopLoading();
            }
        };
        // The rows are read as the subclass's T, not as the type variable.
        callback.type = TypeToken.getParameterized(PageBean.class, itemType()).getType();
        HttpClient.post(uuid, getUrl(), buildParams(new HashMap<String, String>()), callback);
    }

    private void stopLoading() {
        if (mSwipeToLoadLayout == null) {
            return;
        }
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * The T a subclass gives in "extends BaseListFragment<T>".
     */
    private Type itemType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != null && c.getSuperclass() != BaseListFragment.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /**
     * One page of a listing as the server sends it in the entity: the rows are in pageList.
     */
    static class PageBean<E> {
        private List<E> pageList;

        public List<E> getPageList() {
            return pageList;
        }
    }
}
