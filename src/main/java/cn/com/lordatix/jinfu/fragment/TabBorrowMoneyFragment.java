/*
 * Hosts the three borrowing tabs: a spacer sized to the status bar, then a tab strip driving a
 * ViewPager whose pages come from the inner lazy adapter. Views are bound by ButterKnife in
 * onCreateView and unbound in onDestroyView. onActivityCreated runs between those two and sizes
 * the spacer, then wires up the adapter, the tabs and the page transformer. tabTitles sets both
 * the page count and each tab label, so it must stay aligned with the cases in createFragment.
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
import cn.com.lordatix.jinfu.widgets.transformer.PagerTransformer;

import java.util.Arrays;
import java.util.List;

public class TabBorrowMoneyFragment extends BaseFragment {

    /**
     * Three titles, so getCount returns 3 and positions 0 to 2 are valid; the first title is
     * padded with spaces exactly as written.
     */
    private List<String> tabTitles
            = Arrays.asList("  员工贷  ", "供应链金融", "汽车分期");

    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.status_bar)
    View mStatusBar;

    private BorrowMoneyPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab_borrow_money, container, false);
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

        adapter = new BorrowMoneyPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // A limit of 3 covers every other page of the three, so once created, no page is destroyed
        // while swiping.
        mPager.setOffscreenPageLimit(3);
        mTab.setViewPager(mPager);
        mPager.setPageTransformer(false, new PagerTransformer());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the binder's unbind, so they stay null until the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    public class BorrowMoneyPagerAdapter extends LazyFragmentPagerAdapter {

        public BorrowMoneyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        /**
         * Maps a position to a page; the default case repeats position 0, though getCount keeps
         * positions within 0 to 2.
         */
        protected Fragment createFragment(ViewGroup container, int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new BorrowMoneyOneFragment();
                    break;
                case 1:
                    fragment = new BorrowMoneyTwoFragment();
                    break;
                case 2:
                    fragment = new BorrowMoneyThreeFragment();
                    break;
                default:
                    fragment = new BorrowMoneyOneFragment();
                    break;
            }
            return fragment;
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
