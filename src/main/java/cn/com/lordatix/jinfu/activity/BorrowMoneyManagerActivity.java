/*
 * Shows two tabs in a lazily filled pager under a tab strip, with colors taken from the launching
 * intent. onCreate binds the views, applies the color and sets the back icon. It then attaches the
 * adapter to the pager before linking the tab strip, which reads its titles from that adapter.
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
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.fragment.BorrowManagerListFragment;
import cn.com.lordatix.jinfu.fragment.MyRepaymentHistoryFragment;
import cn.com.lordatix.jinfu.widgets.PagerSlidingTabStrip;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyViewPager;

import com.mikepenz.iconics.IconicsDrawable;

import java.util.Arrays;
import java.util.List;

/**
 * 借款管理页面
 */
public class BorrowMoneyManagerActivity extends BaseCompatActivity {
    @Bind(R.id.back)
    TextView mBack;
    @OnClick({R.id.back})
    public void onClick() {
        onBackPressed();
    }
    @Bind(R.id.parent)
    LinearLayout mParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_money_manager);
        ButterKnife.bind(this);

        // The color extra is a string parsed by Color.parseColor, for example "#3F51B5". It tints
        // both the root background and the tab text.
        String color = getIntent().getStringExtra("color");
        mParent.setBackgroundColor(Color.parseColor(color));
        mTab.setTextColor(Color.parseColor(color));

        mBack.setCompoundDrawablesWithIntrinsicBounds(null, new IconicsDrawable(this).icon(FontelloTypefaceLoader.FontIcon.fon_arrow_left).color(Color.WHITE).sizeDp(24), null, null);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive once created, so switching
        // tabs does not rebuild them.
        mPager.setOffscreenPageLimit(2);
        mTab.setViewPager(mPager);
    }

    public class TabPagerAdapter extends LazyFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // titles holds two entries, so the pager has exactly positions 0 and 1, the two that
            // createFragment handles.
            return titles.size();
        }

        protected Fragment createFragment(ViewGroup container, int position) {
            if (position == 0) {
                return new MyRepaymentHistoryFragment();
            } else if (position == 1) {
                // The list fragment receives its position, which is 1 on this branch.
                return BorrowManagerListFragment.newInstance(position);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        protected Object createItem(ViewGroup container, int position) {
            // The lazy pager asks for each page through createItem, which passes the request
            // straight to createFragment.
            return createFragment(container, position);
        }
    }

    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.pager)
    LazyViewPager mPager;
    private List<String> titles = Arrays.asList("我的借款", "我的申请");
    private TabPagerAdapter pagerAdapter;
}
