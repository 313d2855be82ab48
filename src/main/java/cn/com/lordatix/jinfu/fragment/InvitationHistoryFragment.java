/*
 * Lists the user's invitation records page by page, each row showing the invited phone number and
 * its creation date. It gives BaseListFragment the row layout, the paging parameters and the
 * request address. Once the recycler view is set up, it adds a vertical divider and a header above
 * the list.
 */
package cn.com.lordatix.jinfu.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.InvitationBean;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter.LazyLoadable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Title:邀请记录Fragment
 */
public class InvitationHistoryFragment extends BaseListFragment<InvitationBean> implements LazyLoadable {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_invitation_history;
    }

    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        // Only paging is sent; this list takes no filter.
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        return params;
    }

    @Override
    public void convert(RecyclerViewHolder holder, InvitationBean bean, int position) {
        // createTime is used as epoch milliseconds and shown as a date without time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        holder.setText(R.id.phone, bean.getPhone())
                .setText(R.id.date, sdf.format(new Date(bean.getCreateTime())));
    }

    @Override
    protected String getUrl() {
        return "https://www.lending.example/user/invite/list.do";
    }

    @Override
    public void setupRecyclerView(Bundle savedInstanceState) {
        // The base setup runs before mRecyclerView and mAdapter are used here.
        super.setupRecyclerView(savedInstanceState);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Inflating with a null parent means the layout params on the header's root element in XML
        // are not applied.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_invitation_header, null);
        mAdapter.addHeaderView(header);
    }

}
