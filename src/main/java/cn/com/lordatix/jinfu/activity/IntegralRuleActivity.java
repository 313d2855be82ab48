/*
 * Shows the TV-coin rules page: getLayoutId supplies activity_integral_rule, and onCreate only
 * sets the title.
 */
package cn.com.lordatix.jinfu.activity;

import android.os.Bundle;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;

/**
 * TV币规则
 */

public class IntegralRuleActivity extends BaseTitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("TV币规则");
    }
}
