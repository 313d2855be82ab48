/*
 * Shows a flat list of one category's articles, each with its name and update time. onCreate reads
 * the category id, adds 1dp row gaps, attaches a single adapter over the articles list and calls
 * loadArticles. loadArticles posts the id to the same endpoint ArticleListActivity uses, but reads
 * only the article part and the first typeList name. Every success refills the shared list and
 * notifies the adapter. Tapping a row opens ArticleDetailsActivity, and the status view's retry
 * calls loadArticles again.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.ArticleListBean;
import cn.com.lordatix.jinfu.bean.ArticleListBean.ArticleBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.widgets.MultipleStatusView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ArticleSecondListActivity extends BaseTitleActivity {
    @Bind(R.id.content_view)
    RecyclerView mContentView;
    @Bind(R.id.multipleStatusView)
    MultipleStatusView mMultipleStatusView;

    private CommonAdapter<ArticleBean> adapter;

    private int articleTypeId;
    private List<ArticleBean> articles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_second_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the intent carries no "id" extra.
        articleTypeId = getIntent().getIntExtra("id", 0);

        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArticles();
            }
        });

        mContentView.setLayoutManager(new LinearLayoutManager(this));
        mContentView.setHasFixedSize(false);
        // Rows 0, 1 and 2 get top offsets of 1dp, 0 and 0 and a bottom offset of 1dp each, so
        // every gap is 1dp: one above the first row and one below each row.
        mContentView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, DensityUtils.dp2px(parent.getContext(), 1.0F),
                            0, DensityUtils.dp2px(parent.getContext(), 1.0F));
                } else {
                    outRect.set(0, 0,
                            0, DensityUtils.dp2px(parent.getContext(), 1.0F));
                }
            }
        });

        adapter = new CommonAdapter<ArticleBean>(ArticleSecondListActivity.this, R.layout.item_article_second_list, articles) {
            @Override
            protected void convert(RecyclerViewHolder holder, final ArticleBean article, int position) {
                // Created on every bind and formatted with the default locale and time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                holder.setText(R.id.text, article.getName());
                // getUpdateTime is read as milliseconds since the epoch; for example 0 gives
                // 1970-01-01 00:00 in UTC.
                holder.setText(R.id.date, format.format(new Date(article.getUpdateTime())));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ArticleSecondListActivity.this, ArticleDetailsActivity.class)
                                .putExtra("id", article.getId()));
                    }
                });
            }
        };
        // Attached once; later loads only change the list and notify.
        mContentView.setAdapter(adapter);

        loadArticles();
    }

    private void loadArticles() {
        // Loading shows only before any row exists, so a reload keeps the current rows visible.
        if (articles.size() < 1) {
            mMultipleStatusView.showLoading();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(articleTypeId));
        HttpClient.post(uuid, "http://www.newsportal.example/article/articleAndType/list.do", params,
                new JsonCallback<ArticleListBean>() {
                    @Override
                    public void handleError(int code, String msg) {
                        super.handleError(code, msg);
                        if (mMultipleStatusView != null) {
                            // With rows already shown a failure becomes a toast; with none, the
                            // full error or no-network view appears.
                            if (articles.size() < 1) {
                                if (code == HttpClient.ERROR_NETWORK) {
                                    mMultipleStatusView.showNoNetwork();
                                } else {
                                    mMultipleStatusView.showError();
                                }
                            } else {
                                showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ArticleListBean articleListBean) {
                        // The status view is chosen before the refill, but the list below is still
                        // replaced, so an empty response also clears old rows.
                        if (articleListBean.getArticle().size() < 1) {
                            mMultipleStatusView.showEmpty();
                        } else {
                            mMultipleStatusView.showContent();
                        }

                        // clear and addAll keep the list instance the adapter holds, so
                        // notifyDataSetChanged sees the new contents.
                        articles.clear();
                        articles.addAll(articleListBean.getArticle());
                        adapter.notifyDataSetChanged();
                        // The title comes from the first typeList entry whether or not any
                        // articles came back.
                        setTitleText(articleListBean.getTypeList().get(0).getName());
                    }
                });
    }
}
