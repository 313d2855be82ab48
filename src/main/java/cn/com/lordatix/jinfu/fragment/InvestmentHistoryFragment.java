/*
 * Shows the user's investment records one page at a time for one of three tabs, chosen by the int
 * passed to newInstance. The tab index is stored in the arguments bundle and read back into
 * tabType in readArguments. From there it decides two things: the status code sent with each list
 * request, and which bean fields and labels convert writes into each item_investment_manager row.
 * Paging comes from the inherited mPageIndex and mPageSize.
 */
package cn.com.lordatix.jinfu.fragment;

import android.os.Bundle;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.InvestmentHistoryBean;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter.LazyLoadable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Title:记录投资历史Fragment
 */
public class InvestmentHistoryFragment extends BaseListFragment<InvestmentHistoryBean> implements LazyLoadable {
    /**
     * Tab index 0, 1 or 2 from the "type" argument; it stays 0 until readArguments sets it, so a
     * fragment made without newInstance behaves as tab 0.
     */
    private int tabType;

    /**
     * Use this factory rather than the constructor so the tab is carried in the arguments bundle,
     * which Android keeps when it re-creates the fragment.
     */
    public static InvestmentHistoryFragment newInstance(int type) {
        InvestmentHistoryFragment fragment = new InvestmentHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_investment_manager;
    }

    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        // map the tab to the status code expected by the server
        String status = "";
        // Tab 0 sends "4", tab 1 sends "5" and tab 2 sends "1"; any other tab value leaves status
        // as the empty string.
        if (tabType == 0) {
            status = "4";
        } else if (tabType == 1) {
            status = "5";
        } else if (tabType == 2) {
            status = "1";
        }

        params.put("terminal", "2");
        params.put("status", status);
        // Page position and size come from fields inherited from BaseListFragment, so each request
        // asks for a single page.
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        return params;
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        // Reads from getArguments() rather than the args parameter; with no arguments set, tabType
        // keeps its current value.
        if (getArguments() != null) {
            tabType = getArguments().getInt("type");
        }
    }

    @Override
    public void convert(RecyclerViewHolder holder, InvestmentHistoryBean bean, int position) {
        holder.setText(R.id.title, bean.getTitle()).
                setText(R.id.annualInterestRate, bean.getPercent() + "%");
        // Tab 0 shows amount and recoverAll, the next repayment date from expectDate (epoch
        // milliseconds), and progress as periodIndex/period, e.g. 3/12期.
        if (tabType == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            holder.setText(R.id.investmentMoney, MoneyFormatter.formatCents(bean.getAmount()));
            holder.setText(R.id.repaymentAmount, MoneyFormatter.formatCents(bean.getRecoverAll()));
            holder.setText(R.id.date, "下个还款日：" + sdf.format(new Date(bean.getExpectDate())));
            holder.setText(R.id.period, bean.getPeriodIndex() + "/" + bean.getPeriod() + "期");

            holder.setText(R.id.firstLabel, "投资金额(元)：");
            holder.setText(R.id.secondLabel, "应收总额(元)：");
        } else if (tabType == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            holder.setText(R.id.investmentMoney, MoneyFormatter.formatCents(bean.getAmount()));
            holder.setText(R.id.repaymentAmount, MoneyFormatter.formatCents(bean.getRecovedMoney()));
            holder.setText(R.id.date, "结清时间：" + sdf.format(new Date(bean.getExpectDate())));
            holder.setText(R.id.period,   bean.getPeriod() + "期");

            holder.setText(R.id.firstLabel, "投资金额(元)：");
            holder.setText(R.id.secondLabel, "还款总额(元)：");
        } else if (tabType == 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.setText(R.id.investmentMoney, MoneyFormatter.formatCents(bean.getBorrowAmount()));
            holder.setText(R.id.repaymentAmount, MoneyFormatter.formatCents(bean.getAmount()));
            holder.setText(R.id.date, "截至时间：" + sdf.format(new Date(bean.getExpireTime())));
            holder.setText(R.id.period, bean.getPeriod() + "期");

            holder.setText(R.id.firstLabel, "借款总额(元)：");
            holder.setText(R.id.secondLabel, "投资金额(元)：");
        }

    }

    @Override
    protected String getUrl() {
        return "https://www.lending.example/borrow/tender/list.do";
    }
}
