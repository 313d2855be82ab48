/*
 * Lists a repayment schedule computed from loan terms passed as intent extras: annual rate,
 * floating rate, amount, term length, term unit and repayment type. The two rates arrive as
 * percentages and are divided by 100 before RepaymentCalculator.buildRepaymentSchedule returns one
 * RepaymentModeBean per row. Each row shows its stage and its money, passed through
 * MoneyFormatter.formatCents with "元" appended.
 */
package cn.com.lordatix.jinfu.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.RepaymentModeBean;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.RepaymentCalculator;

import java.util.List;

/**
 * 项目还款计划
 */

public class ProjectRepaymentPlantActivity extends BaseTitleActivity {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private double annualRate;  //年化利率
    private double floatAnnualRate;  //浮动利率
    private long amount;
    private int deadline;
    private int unit;   //期限单位
    private int repaymentType;
    private CommonAdapter<RepaymentModeBean> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_repayment_plant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("还款计划");
        // Any missing extra defaults to zero, and that zero is passed on to the calculator
        // unchanged.
        annualRate = getIntent().getDoubleExtra("annualRate", 0.0);
        floatAnnualRate = getIntent().getDoubleExtra("floatAnnualRate", 0.0);
        amount = getIntent().getLongExtra("amount", 0);
        deadline = getIntent().getIntExtra("deadline", 0);
        unit = getIntent().getIntExtra("unit", 0);
        repaymentType = getIntent().getIntExtra("repaymentType", 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // For example, an annualRate extra of 8.5 reaches the calculator as 0.085. The amount,
        // term and unit are passed as read.
        List<RepaymentModeBean> data = RepaymentCalculator.buildRepaymentSchedule(repaymentType, annualRate / 100, floatAnnualRate / 100, amount, deadline, unit);
        adapter = new CommonAdapter<RepaymentModeBean>(this, R.layout.item_project_repayment_plant, data) {
            @Override
            protected void convert(RecyclerViewHolder holder, RepaymentModeBean item, int position) {
                // setText returns the holder, so the two calls chain on the same row.
                holder.setText(R.id.stage, item.getStage()).setText(R.id.money, MoneyFormatter.formatCents(item.getMoney()) + "元");
            }
        };
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(adapter);
    }
}
