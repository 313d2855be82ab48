/*
 * Hosts four investment tabs in a ViewPager under a tab strip, with a spacer sized to the status
 * bar. Views are bound in onCreateView and unbound in onDestroyView, and onActivityCreated sizes
 * the spacer and wires up the lazy adapter and the tab strip. Every page is an InvestmentFragment
 * built from its position, so tabTitles alone decides how many pages exist and what each tab
 * reads.
 */
package cn.com.lordatix.jinfu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseFragment;
import cn.com.lordatix.jinfu.util2.DisplayUtils;
import cn.com.lordatix.jinfu.widgets.PagerSlidingTabStrip;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class TabInvestmentFragment extends BaseFragment {

    /**
     * Four titles give getCount a value of 4 and page positions 0 to 3.
     */
    private List<String> tabTitles
            = Arrays.asList("合家聚享", "合家链享", "合家分享", "合家悦享");

    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.status_bar)
    View mStatusBar;

    private InvestmentPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab_investment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On API 19+ the placeholder view is sized to the status bar height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBar.setVisibility(View.VISIBLE);
            // The height is written into the existing LayoutParams and then set back, because
            // calling setLayoutParams is what requests a new layout.
            mStatusBar.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());
            mStatusBar.setLayoutParams(mStatusBar.getLayoutParams());
        } else {
            mStatusBar.setVisibility(View.GONE);
        }

        adapter = new InvestmentPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // With four pages and a limit of three, every page is within reach of any current page, so
        // none is destroyed while swiping.
        mPager.setOffscreenPageLimit(3);
        mTab.setViewPager(mPager);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the binder's unbind, so they stay null until the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    public class InvestmentPagerAdapter extends LazyFragmentPagerAdapter {

        public InvestmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        /**
         * The position is passed on unchanged, so tab order and the index that
         * InvestmentFragment.newInstance receives always match.
         */
        protected Fragment createFragment(ViewGroup container, int position) {
            return InvestmentFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * Delegates to createFragment, so each call builds a new fragment instance.
         */
        @Override
        protected Object createItem(ViewGroup container, int position) {
            return createFragment(container, position);
        }
    }
}
