/*
 * Lists the user's points history from the score list endpoint as plain rows separated by vertical
 * dividers. The base list fragment does the loading, buildParams sends the page index and size,
 * and convert writes each entry's source, time and signed amount.
 */
package cn.com.lordatix.jinfu.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.IntegralBean;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class IntegralHistoryFragment extends BaseListFragment<IntegralBean> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_integral_history;
    }

    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        return params;
    }

    @Override
    public void convert(RecyclerViewHolder holder, IntegralBean bean, int position) {
        // Creation time is epoch milliseconds, formatted in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Gains get an explicit plus sign: 30 shows +30, while -50 and 0 print as they are.
        holder.setText(R.id.title, bean.getWay())
                .setText(R.id.date, format.format(new Date(bean.getCreateTime())))
                .setText(R.id.integral,
                        bean.getAmount() <= 0 ? (bean.getAmount() + "") : ("+" + bean.getAmount()));
    }

    @Override
    protected String getUrl() {
        return "https://www.loanapp.example/user/score/list.do";
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Detaches the base class's scrollListener, as the exchange grid does.
        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }
}
