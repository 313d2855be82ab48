/*
 * Hosts the four main tabs in a FragmentTabHost, each tab's fragment placed in the container view.
 * Every tab id is its title, so the change listener maps an id back to a list index.
 * currentTabIndex is the state that createTabView and selectTab share. It decides which indicator
 * starts highlighted and which one to reset on each change. Back must pass the double-press check
 * before the activity closes, and an update check runs once at startup.
 */
package cn.com.lordatix.jinfu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseCompatActivity;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.fragment.HomeFragment;
import cn.com.lordatix.jinfu.fragment.MyFragment;
import cn.com.lordatix.jinfu.fragment.TabBorrowMoneyFragment;
import cn.com.lordatix.jinfu.fragment.TabInvestmentFragment;
import cn.com.lordatix.jinfu.util2.AppUpdater;
import cn.com.lordatix.jinfu.util2.DoublePressExit;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.util2.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseCompatActivity {

    @Bind(R.id.tabHost)
    FragmentTabHost mTabHost;

    /**
     * These titles are also the tab ids. Their order has to match tabIcons and the addTab calls,
     * because all three are looked up by the same index.
     */
    private List<String> tabTitles = Arrays.asList("首页", "投资", "借款", "我的");
    private List<com.mikepenz.iconics.typeface.IIcon> tabIcons = new ArrayList<>();
    /**
     * Starting at 0 makes createTabView draw the first tab highlighted, matching the tab
     * FragmentTabHost shows first.
     */
    private int currentTabIndex = 0;

    private DoublePressExit backPressHelper = new DoublePressExit(this);

    /**
     * Recolors two indicators and then records the new index. For example, going from 0 to 2
     * colors tab 2's icon and text with colorPrimary, resets tab 0 to colorTextNavigation, and
     * sets currentTabIndex to 2.
     */
    private void selectTab(int index) {
        TextView textView = (TextView) mTabHost.getTabWidget().getChildTabViewAt(index);
        if (null != textView) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(this).icon(tabIcons.get(index)).color(ThemeUtils.getThemeColor(this, R.attr.colorPrimary)).sizeDp(20), null, null);
            textView.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorPrimary));
        }

        // This reads currentTabIndex before it is updated, which is why the assignment below must
        // stay last.
        TextView previousTabView = (TextView) mTabHost.getTabWidget().getChildTabViewAt(currentTabIndex);
        if (null != previousTabView) {
            previousTabView.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(this).icon(tabIcons.get(currentTabIndex)).color(ThemeUtils.getThemeColor(this, R.attr.colorTextNavigation)).sizeDp(20), null, null);
            previousTabView.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorTextNavigation));
        }
        currentTabIndex = index;
    }

    /**
     * Builds one tab's indicator view, coloring its icon and title as selected when index equals
     * currentTabIndex.
     */
    private View createTabView(int index) {
        View view = getLayoutInflater().inflate(R.layout.layout_tab_item, null);
        TextView textView = ButterKnife.findById(view, R.id.tab);
        textView.setText(tabTitles.get(index));
        if (index == currentTabIndex) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(this).icon(tabIcons.get(index)).color(ThemeUtils.getThemeColor(this, R.attr.colorPrimary)).sizeDp(20), null, null);
            textView.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorPrimary));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(this).icon(tabIcons.get(index)).color(ThemeUtils.getThemeColor(this, R.attr.colorTextNavigation)).sizeDp(20), null, null);
            textView.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorTextNavigation));
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // The activity closes and any showing toast is cancelled only when checkDoublePress
        // returns true; otherwise the press is consumed.
        if (backPressHelper.checkDoublePress()) {
            super.onBackPressed();
            ToastUtils.cancelToast();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class picks it up
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The icons are added before any createTabView call, since createTabView reads
        // tabIcons.get(index) and would fail on an empty list.
        tabIcons.add(FontelloTypefaceLoader.FontIcon.fon_home);
        tabIcons.add(FontelloTypefaceLoader.FontIcon.fon_investment);
        tabIcons.add(FontelloTypefaceLoader.FontIcon.fon_borrow_money);
        tabIcons.add(FontelloTypefaceLoader.FontIcon.fon_my);
        // setup must run before addTab, since it attaches the fragment manager and the container
        // the tab fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.container);
        mTabHost.addTab(mTabHost.newTabSpec(tabTitles.get(0)).setIndicator(createTabView(0)), HomeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(tabTitles.get(1)).setIndicator(createTabView(1)), TabInvestmentFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(tabTitles.get(2)).setIndicator(createTabView(2)), TabBorrowMoneyFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(tabTitles.get(3)).setIndicator(createTabView(3)), MyFragment.class, null);
        mTabHost.getTabWidget().setDividerDrawable(R.color.colorBackgroundNavigation);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The tab id is the title passed to newTabSpec, so indexOf turns it back into the
                // 0 to 3 index that selectTab expects.
                selectTab(tabTitles.indexOf(tabId));
            }
        });
        AppUpdater.checkForUpdate(this, false);
    }
}
