/*
 * Presents two invitation tabs in a swipeable pager over a background coloured from the launching
 * Intent. onCreate inflates the layout, binds views, tints the root and tab text, and sets an
 * arrow icon on the back button. It then hands the adapter to the pager and the pager to the tab
 * strip. Pages are built lazily, and the back button simply performs the normal back action.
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
import cn.com.lordatix.jinfu.fragment.MyInvitationFragment;
import cn.com.lordatix.jinfu.fragment.InvitationHistoryFragment;
import cn.com.lordatix.jinfu.widgets.PagerSlidingTabStrip;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyViewPager;

import java.util.Arrays;
import java.util.List;

public class InvitationActivity extends BaseCompatActivity {

    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.pager)
    LazyViewPager mPager;
    /**
     * Two titles, so getCount returns 2 and positions run from 0 to 1.
     */
    private List<String> titles = Arrays.asList("我的邀请", "邀请记录");
    private InvitationTabPagerAdapter pagerAdapter;
    @Bind(R.id.parent)
    LinearLayout mParent;


    public class InvitationTabPagerAdapter extends LazyFragmentPagerAdapter {

        public InvitationTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Position 0 maps to MyInvitationFragment and position 1 to InvitationHistoryFragment. The
         * final branch is never reached while titles holds two entries.
         */
        protected Fragment createFragment(ViewGroup container, int position) {
            if (position == 0) {
                return new MyInvitationFragment();
            } else if (position == 1) {
                return new InvitationHistoryFragment();
            } else {
                return new MyInvitationFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * The lazy adapter obtains each page here, which just forwards to createFragment.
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
        // A "color" extra that Color.parseColor can read is required; without it parseColor throws
        // during onCreate.
        String color = getIntent().getStringExtra("color");
        mParent.setBackgroundColor(Color.parseColor(color));
        mTab.setTextColor(Color.parseColor(color));
        mBack.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(this).icon(FontIcon.fon_arrow_left).color(Color.WHITE).sizeDp(24), null, null);
        pagerAdapter = new InvitationTabPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 3 keeps both alive after they are first created.
        mPager.setOffscreenPageLimit(3);
        // The pager must already have its adapter so the tab strip can read the count and titles.
        mTab.setViewPager(mPager);

    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }
}
