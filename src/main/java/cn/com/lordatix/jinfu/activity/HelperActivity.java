/*
 * Shows a help centre list of ten HelperBean rows that each expand and collapse in place. onCreate
 * fills the list and wires pull-to-refresh. It then builds a CommonAdapter whose convert binds one
 * row, and attaches it to a vertical RecyclerView with spacing around the rows. Each row's
 * expanded state lives in its HelperBean, not in the row view, because RecyclerView reuses row
 * views. convert restores that state on every bind, and the expand listener writes it back.
 */
package cn.com.lordatix.jinfu.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.HelperBean;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.expandable_layout.ExpandableLayout;

import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

public class HelperActivity extends BaseTitleActivity {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private List<HelperBean> helpers = new ArrayList<>();
    private CommonAdapter<HelperBean> helperAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_refresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("帮助中心");

        // Ten new beans give ten rows. Each row's first expand state is whatever a new HelperBean
        // reports from isExpand.
        for (int i = 0; i < 10; i++) {
            helpers.add(new HelperBean());
        }
        mSwipeRefreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(this, R.attr.colorAccent));
        // The questions are local, so a refresh only binds them again and hides the spinner.
        final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // helperAdapter is only assigned further down. This listener first runs from the
                // posted task or from a user pull, and both happen after onCreate returns, so the
                // adapter is set by then.
                helperAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Posted so setRefreshing runs after the first layout pass, because calling it directly in
        // onCreate may not show the spinner. setRefreshing(true) calls no listener, so the first
        // refresh is run from here.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });

        // Binds each HelperBean to an item_helper row. convert runs on every bind, including when
        // a row view that scrolled off is reused for another position.
        helperAdapter = new CommonAdapter<HelperBean>(this, R.layout.item_helper, helpers) {
            @Override
            protected void convert(RecyclerViewHolder holder, final HelperBean bean, int position) {
                ExpandableLayout expandableLayout = holder.getView(R.id.expandable_layout);

                final TextView questionView = holder.getView(R.id.question);
                questionView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Restores this bean's state on the possibly reused row first, then picks the
                // arrow from the layout's state: down when expanded, right when collapsed.
                expandableLayout.setExpand(bean.isExpand());
                if (expandableLayout.isExpanded()) {
                    questionView.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(HelperActivity.this).icon(FontIcon.fon_helper).color(Color.parseColor("#fc8200")).sizeDp(16), null,
                            new IconicsDrawable(HelperActivity.this).icon(FontIcon.fon_arrow_down2).color(ThemeUtils.getThemeColor(HelperActivity.this, R.attr.colorSecondText)).sizeDp(16), null);
                } else {
                    questionView.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(HelperActivity.this).icon(FontIcon.fon_helper).color(Color.parseColor("#fc8200")).sizeDp(16), null,
                            new IconicsDrawable(HelperActivity.this).icon(FontIcon.fon_arrow_right).color(ThemeUtils.getThemeColor(HelperActivity.this, R.attr.colorSecondText)).sizeDp(16), null);
                }
                // Replaced on each bind so that it captures this position's bean and question
                // view. A listener left from an earlier bind would write into the wrong bean.
                expandableLayout.setOnExpandListener(new ExpandableLayout.OnExpandListener() {
                    @Override
                    public void onExpand(boolean expand) {
                        if (expand) {
                            questionView.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(HelperActivity.this).icon(FontIcon.fon_helper).color(Color.parseColor("#fc8200")).sizeDp(16), null,
                                    new IconicsDrawable(HelperActivity.this).icon(FontIcon.fon_arrow_down2).color(ThemeUtils.getThemeColor(HelperActivity.this, R.attr.colorSecondText)).sizeDp(16), null);
                        } else {
                            questionView.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(HelperActivity.this).icon(FontIcon.fon_helper).color(Color.parseColor("#fc8200")).sizeDp(16), null,
                                    new IconicsDrawable(HelperActivity.this).icon(FontIcon.fon_arrow_right).color(ThemeUtils.getThemeColor(HelperActivity.this, R.attr.colorSecondText)).sizeDp(16), null);
                        }
                        // Stored after the icon change so the state survives the row scrolling
                        // away and being bound again.
                        bean.setExpand(expand);
                    }
                });
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(helperAdapter);
        // Gives every row 6dp of space on the left, top and right and none below, so each row's
        // top gap separates it from the row above.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, recyclerView, state);
                outRect.set(DensityUtils.dp2px(recyclerView.getContext(), 6.0F),
                        DensityUtils.dp2px(recyclerView.getContext(), 6.0F),
                        DensityUtils.dp2px(recyclerView.getContext(), 6.0F),
                        0);
            }
        });
    }
}
