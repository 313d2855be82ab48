/*
 * Shows ten money-history pages under a titled header, one per category, with a TabLayout driving
 * a LazyViewPager. Page position is the only thing a page receives: position 0 to 9 goes to
 * MoneyHistoryFragment.newInstance, and tabTitles gives each tab's label. The header, tab
 * indicator and selected tab text are tinted with the color passed in the launching intent.
 */
package cn.com.lordatix.jinfu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.fragment.MoneyHistoryFragment;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyViewPager;

import java.util.Arrays;
import java.util.List;

public class MoneyManagerActivity extends BaseTitleActivity {

    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    LazyViewPager mPager;

    private MoneyPagerAdapter pagerAdapter;

    /**
     * The list size sets the page count and the order sets each position's label, so a new
     * category needs a title here at its matching position.
     */
    private List<String> tabTitles = Arrays.asList("全部", "充值", "提现", "冻结", "退款", "回款", "返现", "放款", "还款", "代偿");

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("资金管理");
        // The caller must supply a "color" extra that Color.parseColor accepts, such as "#RRGGBB";
        // a missing or unparseable value makes parseColor throw.
        String color=getIntent().getStringExtra("color");
        setHeadColor(color);
        mTab.setSelectedTabIndicatorColor(Color.parseColor(color));
        mTab.setTabTextColors(ThemeUtils.getThemeColor(this,R.attr.colorSecondText), Color.parseColor(color));
        pagerAdapter = new MoneyPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPager.setOffscreenPageLimit(6);
        // setupWithViewPager runs after the adapter is set, so the tabs are built from getCount
        // and getPageTitle.
        mTab.setupWithViewPager(mPager);
    }

    private class MoneyPagerAdapter extends LazyFragmentPagerAdapter {

        public MoneyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Object createItem(ViewGroup container, int position) {
            return createFragment(container, position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        protected Fragment createFragment(ViewGroup viewGroup, int position) {
            return MoneyHistoryFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
