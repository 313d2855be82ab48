/*
 * Shows three investment-history lists as swipeable tabs over a background tinted by a colour
 * passed in the launching Intent. onCreate inflates the layout, binds the views, applies the
 * colour and icon, then attaches the adapter to the pager and the pager to the tab strip. Each
 * page is a fragment created on demand from its tab position.
 */
package cn.com.lordatix.jinfu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseCompatActivity;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.fragment.InvestmentHistoryFragment;
import cn.com.lordatix.jinfu.widgets.PagerSlidingTabStrip;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyViewPager;

import java.util.Arrays;
import java.util.List;

public class InvestmentManagerActivity extends BaseCompatActivity {

    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.pager)
    LazyViewPager mPager;
    /**
     * Tab titles: the list size is the page count, and each title's index is the position passed
     * to its fragment.
     */
    private List<String> titles = Arrays.asList("还款中", "已结清", "投标中");
    private InvestmentTabPagerAdapter pagerAdapter;
    @Bind(R.id.parent)
    LinearLayout mParent;


    /**
     * A non-static inner class, so getCount and getPageTitle can read the activity's titles list.
     */
    public class InvestmentTabPagerAdapter extends LazyFragmentPagerAdapter {

        public InvestmentTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * The position (0, 1 or 2) goes straight to InvestmentHistoryFragment.newInstance, so
         * reordering titles changes which list each tab shows.
         */
        protected Fragment createFragment(ViewGroup container, int position) {
            return InvestmentHistoryFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * The lazy adapter requests pages through createItem, which only delegates to
         * createFragment.
         */
        @Override
        protected Object createItem(ViewGroup container, int position) {
            return createFragment(container, position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_money_manager);
        ButterKnife.bind(this);
        // The Intent must carry a "color" string that Color.parseColor accepts; a missing or
        // malformed value throws and the screen never appears.
        String color = getIntent().getStringExtra("color");
        mParent.setBackgroundColor(Color.parseColor(color));
        mTab.setTextColor(Color.parseColor(color));
        mBack.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(this).icon(FontIcon.fon_arrow_left).color(Color.WHITE).sizeDp(24), null, null);

        pagerAdapter = new InvestmentTabPagerAdapter(getSupportFragmentManager());
        // A limit of 3 covers all three pages, so once created none is torn down while the user
        // swipes between tabs.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(pagerAdapter);
        // The tab strip is attached after the adapter is set, because it reads the page count and
        // titles from the pager's adapter.
        mTab.setViewPager(mPager);

    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }
}
