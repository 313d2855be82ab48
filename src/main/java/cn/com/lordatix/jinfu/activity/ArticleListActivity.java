/*
 * Lists either the articles or the sub-categories of one category, depending on what the server
 * returns. onCreate reads the category id and builds two adapters over the articles and types
 * lists, which share one row layout with a right-arrow icon. loadArticles then posts the id to the
 * list endpoint. On success a non-empty article list takes priority over types: the matching list
 * is refilled, its adapter is set on the RecyclerView and the title comes from the first typeList
 * entry. Tapping an article opens ArticleDetailsActivity. Tapping a type opens another
 * ArticleListActivity for that type id, so categories nest to any depth.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.ArticleListBean;
import cn.com.lordatix.jinfu.bean.ArticleListBean.ArticleBean;
import cn.com.lordatix.jinfu.bean.ArticleListBean.TypeBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.common.recyclerview.decoration.DividerDecoration;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.MultipleStatusView;

import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleListActivity extends BaseTitleActivity {
    @Bind(R.id.content_view)
    RecyclerView mContentView;
    @Bind(R.id.multipleStatusView)
    MultipleStatusView mMultipleStatusView;

    /**
     * Both adapters wrap the live lists below; only the one set in onSuccess is attached.
     */
    private CommonAdapter<ArticleBean> articleAdapter;
    private CommonAdapter<TypeBean> typeAdapter;

    /**
     * 0 when the "id" extra is missing; the value 1 also selects which list decides error
     * handling.
     */
    private int articleTypeId;
    private List<ArticleBean> articles = new ArrayList<>();
    private List<TypeBean> types = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("加载中……");

        articleTypeId = getIntent().getIntExtra("id", 0);

        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArticles();
            }
        });

        mContentView.setLayoutManager(new LinearLayoutManager(this));
        // Row heights follow the item content rather than staying fixed.
        mContentView.setHasFixedSize(false);
        mContentView.addItemDecoration(new DividerDecoration());

        // The arrow drawable is rebuilt on every bind, tinted with the theme's colorSecondText at
        // 16dp.
        articleAdapter = new CommonAdapter<ArticleBean>(ArticleListActivity.this, R.layout.item_article_list, articles) {
            @Override
            protected void convert(RecyclerViewHolder holder, final ArticleBean article, int position) {
                ((TextView) holder.getView(R.id.text)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        new IconicsDrawable(ArticleListActivity.this)
                                .icon(FontelloTypefaceLoader.FontIcon.fon_arrow_right)
                                .color(ThemeUtils.getThemeColor(ArticleListActivity.this, R.attr.colorSecondText))
                                .sizeDp(16), null);

                holder.setText(R.id.text, article.getName());
                // The listener is reset on each bind, so a recycled row opens the article it
                // currently shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ArticleListActivity.this, ArticleDetailsActivity.class)
                                .putExtra("id", article.getId()));
                    }
                });
            }
        };

        // Same row layout as articleAdapter; only the bound item and the tap target differ.
        typeAdapter = new CommonAdapter<TypeBean>(ArticleListActivity.this, R.layout.item_article_list, types) {
            @Override
            protected void convert(RecyclerViewHolder holder, final TypeBean type, int position) {
                ((TextView) holder.getView(R.id.text)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        new IconicsDrawable(ArticleListActivity.this)
                                .icon(FontelloTypefaceLoader.FontIcon.fon_arrow_right)
                                .color(ThemeUtils.getThemeColor(ArticleListActivity.this, R.attr.colorSecondText))
                                .sizeDp(16), null);

                holder.setText(R.id.text, type.getName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a fresh instance of this activity for the tapped type; Back
                        // returns to this list.
                        startActivity(new Intent(ArticleListActivity.this, ArticleListActivity.class)
                                .putExtra("id", type.getId()));
                    }
                });
            }
        };

        loadArticles();
    }

    private void loadArticles() {
        // Loading shows only while both lists are empty; once rows exist, a reload keeps them on
        // screen.
        if (articles.size() < 1 && types.size() < 1) {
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
                            // For category 1 only articles count as data already shown, for other
                            // ids only types. Example: id 5 showing articles, with types empty,
                            // that then fails shows the full error view rather than a toast.
                            if (articleTypeId == 1) {
                                if (articles.size() < 1) {
                                    if (code == HttpClient.ERROR_NETWORK) {
                                        mMultipleStatusView.showNoNetwork();
                                    } else {
                                        mMultipleStatusView.showError();
                                    }
                                } else {
                                    showToast(msg);
                                }
                            } else {
                                if (types.size() < 1) {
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
                    }

                    @Override
                    public void onSuccess(ArticleListBean articleListBean) {
                        // A response with both articles and types shows only the articles.
                        if (articleListBean.getArticle().size() > 0) {
                            mMultipleStatusView.showContent();
                            articles.clear();
                            articles.addAll(articleListBean.getArticle());
                            // setAdapter instead of notifyDataSetChanged, because the attached
                            // adapter can switch between the two lists.
                            mContentView.setAdapter(articleAdapter);
                            // The title comes from the first typeList entry, not from the article
                            // data.
                            setTitleText(articleListBean.getTypeList().get(0).getName());
                        } else if (articleListBean.getType().size() > 0) {
                            mMultipleStatusView.showContent();
                            types.clear();
                            types.addAll(articleListBean.getType());
                            mContentView.setAdapter(typeAdapter);
                            setTitleText(articleListBean.getTypeList().get(0).getName());
                        } else {
                            // Reached when both lists in the response are empty; lists filled by
                            // earlier loads are not cleared.
                            mMultipleStatusView.showEmpty();
                        }
                    }
                });
    }
}
