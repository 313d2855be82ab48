package cn.com.lordatix.jinfu.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * A list adapter with one item layout: each row is inflated from layoutId and filled by convert.
 * The list is kept by reference, so callers change it and then notify the adapter.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    /**
     * convert gets the holder's position in the RecyclerView's adapter: behind a
     * HeaderFooterAdapter with one header the first item is position 1.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        convert(holder, mDatas.get(position), adapterPosition == RecyclerView.NO_POSITION ? position : adapterPosition);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(RecyclerViewHolder holder, T item, int position);
}
