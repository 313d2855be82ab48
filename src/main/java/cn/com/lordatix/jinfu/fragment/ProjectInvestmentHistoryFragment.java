/*
 * Pages through the investment records of one project for display. onCreate reads the project id
 * and the minimum investment from the host activity's intent before any page loads. buildParams
 * sends the id along with the paging values, and convert fills each row.
 */
package cn.com.lordatix.jinfu.fragment;

import android.os.Bundle;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.ProjectInvestmentHistoryBean;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ProjectInvestmentHistoryFragment extends BaseListFragment<ProjectInvestmentHistoryBean> {
    private int borrowId;
    private long minMoney;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_project_investment_history;
    }

    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        params.put("terminal", "2");
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        params.put("borrowId",String.valueOf(borrowId));
        return params;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        borrowId = getActivity().getIntent().getIntExtra("id",0);
        // Both extras default to 0 when absent. minMoney is the divisor for the share count shown
        // in convert.
        minMoney = getActivity().getIntent().getLongExtra("minMoney",0);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ProjectInvestmentHistoryBean bean, int position) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The share count is the invested amount divided by minMoney, so an amount of 50000 with
        // minMoney 10000 shows 5. The time is shown as year-month-day hour:minute.
        holder.setText(R.id.username,bean.getPhone())
        .setText(R.id.investmentMoney,MoneyFormatter.formatCents(bean.getAmount()))
        .setText(R.id.part, String.valueOf(bean.getAmount()/minMoney))
        .setText(R.id.date,dateFormat.format(new Date(bean.getCreateTime())));
    }

    @Override
    protected String getUrl() {
        return "https://www.finance-app.example/borrow/btender/list.do";
    }
}
