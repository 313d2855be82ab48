/*
 * Lists exchangeable offers in a two-column grid and lets the user spend points on them. The base
 * list fragment loads the offers from the redSetting list endpoint. convert prices each offer and
 * enables its button only when the user score cached in App covers the cost. A successful purchase
 * posts the spent cost on the EventBus, lowers the cached score and redraws every cell, so buttons
 * the user can no longer afford turn grey and disabled.
 */
package cn.com.lordatix.jinfu.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.RedSettingBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util.IntHolder;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import java.util.HashMap;

public class IntegralExchangeFragment extends BaseListFragment<RedSettingBean> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_integral_exchange;
    }

    /**
     * Sends only the paging values; unlike the purchase request, there is no terminal parameter.
     */
    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        return params;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final RedSettingBean bean, final int position) {
        // Integer division: an amount of 1050 displays 10 and, on the next line, costs 105 points.
        // One displayed unit therefore costs 10 points, and remainders are dropped.
        holder.setText(R.id.money, String.valueOf(bean.getAmount() / 100));
        final int cost = bean.getAmount() / 10;
        holder.setText(R.id.exchangeRule, cost + "TV币可兑换");

        TextView tvExchange = holder.getView(R.id.exchange);
        // Compares against the score cached in App rather than a fresh server value; the click
        // listener is attached only in this branch.
        if (App.getUserInfo().getScore() >= cost) {
            tvExchange.setBackgroundColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimary));
            tvExchange.setEnabled(true);
            tvExchange.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("terminal", "2");
                    params.put("id", String.valueOf(bean.getId()));
                    HttpClient.post(uuid, "https://www.loanapp.example/user/buy/red.do", params, new JsonCallback<String>() {
                        @Override
                        public void handleError(int code, String msg) {
                            // 400 means not enough points, 403 insufficient account rights, and
                            // 404 that the offer no longer exists; other codes go to the default
                            // JsonCallback handling.
                            if (code == 400) {
                                showToast("积分不足");
                            } else if (code == 403) {
                                showToast("账户权限不足");
                            } else if (code == 404) {
                                showToast("红包不存在，无法兑换");
                            } else {
                                super.handleError(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            // Publishes the spent cost as an IntHolder to any EventBus subscriber.
                            EventBus.getDefault().post(new IntHolder(cost));
                            showToast("兑换成功");
                            // Deducts the cost locally, then notifyDataSetChanged reruns convert
                            // for every cell so the affordability check uses the new score. For
                            // example, a score of 300 drops to 195 after a 105 purchase, which
                            // disables any offer costing more.
                            App.getUserInfo().setScore(App.getUserInfo().getScore() - cost);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            tvExchange.setBackgroundColor(Color.parseColor("#e5e5e5"));
            tvExchange.setEnabled(false);
        }
    }

    @Override
    protected String getUrl() {
        return "https://www.loanapp.example/user/redSetting/list.do";
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Switches the list to a two-column grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Detaches the base class's scrollListener from this list.
        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With padding p, an even (left) cell gets insets p, p/2, p/2, p/2 and an odd
                // (right) cell gets p/2, p/2, p, p/2. The two half insets meet in the middle as
                // one full p, so 20px gives 20px at each outer edge and 10+10 between the columns.
                int padding = DensityUtils.dp2px(parent.getContext(), 10);
                int position = parent.getChildAdapterPosition(view);
                // Two-column grid: the outer edge gets the full padding, the inner edge half
                if (position % 2 == 0) {
                    outRect.set(padding, padding / 2, padding / 2, padding/2);
                } else {
                    outRect.set(padding / 2, padding / 2, padding, padding/2);
                }
            }
        });
    }
}
