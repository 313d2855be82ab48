/*
 * Recharge screen with two lazily created pages under a tab strip, chosen by whether App's user
 * info has isPerson equal to 1. Those users get quick debit-card recharge and personal online
 * banking, and everyone else gets company and personal online banking. The titles list set in
 * onCreate also drives the adapter's page count and page titles, so it is filled before the
 * adapter is attached. The back button, wired by the view binder, calls onBackPressed.
 */
package cn.com.lordatix.jinfu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseCompatActivity;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.fragment.CompanyNetRechargeFragment;
import cn.com.lordatix.jinfu.fragment.FastRechargeFragment;
import cn.com.lordatix.jinfu.fragment.PersonNetRechargeFragment;
import cn.com.lordatix.jinfu.widgets.PagerSlidingTabStrip;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyViewPager;

import com.mikepenz.iconics.IconicsDrawable;

import java.util.Arrays;
import java.util.List;

public class RechargeActivity extends BaseCompatActivity {

    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.pager)
    LazyViewPager mPager;
    private List<String> titles;
    private PagerAdapter pagerAdapter;
    @Bind(R.id.back)
    TextView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and the views are bound here directly before any bound field is
        // touched.
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // Any isPerson value other than 1, including 0, takes the company branch.
        if (App.getUserInfo().getIsPerson() == 1)
            titles = Arrays.asList("借记卡快捷充值", "个人网银充值");
        else
            titles = Arrays.asList("企业网银充值", "个人网银充值");
        mBack.setCompoundDrawablesWithIntrinsicBounds(null, new IconicsDrawable(this).icon(FontelloTypefaceLoader.FontIcon.fon_arrow_left).color(Color.WHITE).sizeDp(24), null, null);
        // setViewPager on the tab strip comes after the pager has its adapter, so the strip can
        // read the count and titles.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPager.setOffscreenPageLimit(2);
        mTab.setViewPager(mPager);

    }

    public class PagerAdapter extends LazyFragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        protected Fragment createFragment(ViewGroup container, int position) {
            // isPerson is read again here rather than taken from titles, so the choice of
            // fragments and the choice of titles must keep agreeing. A position other than 0 or 1
            // returns null.
            if (App.getUserInfo().getIsPerson() == 1) {
                if (position == 0)
                    return new FastRechargeFragment();
                else if (position == 1)
                    return new PersonNetRechargeFragment();
            } else {
                if (position == 0)
                    return new CompanyNetRechargeFragment();
                else if (position == 1)
                    return new PersonNetRechargeFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount is titles.size(), which is 2 in both branches, so position is 0 or 1 here.
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        protected Object createItem(ViewGroup container, int position) {
            // Each page is supplied by delegating to createFragment.
            return createFragment(container, position);
        }
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }
}
