/*
 * Sets the title and returns its layout id through getLayoutId, reading no extras and binding no
 * views of its own.
 */
package cn.com.lordatix.jinfu.activity;

import android.os.Bundle;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;

/**
 *投资记录
 */
public class ProjectInvestmentHistoryActivity extends BaseTitleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_investment_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("投资记录");

    }
}
