/*
 * Shows the user's TV-coin score, consecutive sign-in days, and two tabs for coin history and coin
 * exchange, tinted with a colour passed in by the caller. onCreate reads the colour, registers
 * with the default EventBus, fills the header from App's user info and links the tab bar to a
 * ViewPager. An IntHolder event animates the score again, lowered by the held amount. The EventBus
 * registration is undone in onDestroy. Tapping the rule text opens IntegralRuleActivity.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.fragment.IntegralExchangeFragment;
import cn.com.lordatix.jinfu.fragment.IntegralHistoryFragment;
import cn.com.lordatix.jinfu.util.IntHolder;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.RiseNumberTextView;

import com.mikepenz.iconics.IconicsDrawable;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntegralActivity extends BaseTitleActivity {

    @Bind(R.id.signInDays)
    TextView mSignInDays;
    @Bind(R.id.integralRule)
    TextView mIntegralRule;
    @Bind(R.id.integral)
    RiseNumberTextView mIntegral;
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    private List<String> tabTitles = Arrays.asList("TV币明细", "TV币兑换");
    private IntegralPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "color" extra is required, because Color.parseColor throws on a null or unparseable
        // string. It is parsed three times below: once for the icon and once for each tab colour.
        String color = getIntent().getStringExtra("color");
        // Registered here and unregistered in onDestroy. The two calls must stay paired so the bus
        // does not go on delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        setHeadColor(color);
        setTitleText("我的TV币");
        mIntegralRule.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this).icon(FontIcon.fon_helper).color(Color.parseColor(color)).sizeDp(16), null, null, null);

        // With no user info, the score and sign-in text stay as the layout has them.
        if (App.getUserInfo() != null) {
            mIntegral.withNumber(App.getUserInfo().getScore()).setDuration(1000L).start();

            mSignInDays.setText("已连续签到" + App.getUserInfo().getContinueCount() + "天");
        }

        mTab.setSelectedTabIndicatorColor(Color.parseColor(color));
        mTab.setTabTextColors(ThemeUtils.getThemeColor(this, R.attr.colorSecondText), Color.parseColor(color));

        pagerAdapter = new IntegralPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's two page titles.
        mTab.setupWithViewPager(mPager);
    }

    @Subscribe
    public void onEvent(IntHolder intHolder) {
        // Passes the stored score and that score minus the held value, for example 500 and 400 for
        // a value of 100. It uses the same 1000 duration as the first display.
        mIntegral.withNumberFrom(App.getUserInfo().getScore(), App.getUserInfo().getScore() - intHolder.getValue()).setDuration(1000L).start();
    }

    private class IntegralPagerAdapter extends FragmentPagerAdapter {

        public IntegralPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseListFragment listFragment = null;

            // Position 0 is history and 1 is exchange, in tabTitles order. Any other position
            // falls back to history.
            switch (position) {
                case 0:
                    listFragment = new IntegralHistoryFragment();
                    break;
                case 1:
                    listFragment = new IntegralExchangeFragment();
                    break;
                default:
                    listFragment = new IntegralHistoryFragment();
                    break;
            }

            return listFragment;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.integralRule)
    public void onClick() {
        startActivity(new Intent(this, IntegralRuleActivity.class));
    }
}
