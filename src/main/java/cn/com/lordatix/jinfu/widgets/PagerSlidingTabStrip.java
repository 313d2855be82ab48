/*
 * Wraps a horizontal LinearLayout of TextViews inside a HorizontalScrollView. setViewPager
 * registers a page-change listener and builds the tabs. The listener records the pager position
 * and fraction, scrolls the strip to keep that tab centred, and invalidates. onDraw reads the same
 * two fields to place the indicator. Tabs are built only inside setViewPager, from the adapter's
 * count and titles at that moment.
 */
package cn.com.lordatix.jinfu.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

/**
 * Row of tabs, one per page title of a ViewPager's adapter, with an indicator line under the
 * selected tab that follows the pager as it scrolls. A tap on a tab shows its page. The tabs share
 * the width when they fit and scroll otherwise. Text and indicator take the text colour:
 * android:textColor in the layout, {@link #setTextColor(int)}, or else the theme's colorPrimary.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final Paint underlinePaint = new Paint();
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private int textColor;

    /**
     * Null until setViewPager. The tap handlers and the idle callback use it.
     */
    private ViewPager pager;
    /**
     * Left page of the pager's current scroll, paired with a fraction in [0, 1) towards the next
     * page. onDraw interpolates between them.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Last scroll state from the pager. onPageSelected uses it to tell a settled jump from a
     * scroll.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width when the tabs are narrower,
        // so their weights can share the width.
        setFillViewport(true);
        // Without this, the scroll view skips onDraw, and neither the underline nor the indicator
        // would be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5f rounds to the nearest pixel: density 3 gives 6px, density 1.5 gives 3px.
        indicatorHeight = (int) (2 * density + 0.5f);
        // Half the density truncated, at least one pixel: density 1.5 gives 0, then 1.
        underlineHeight = Math.max(1, (int) (density / 2));
        tabPadding = (int) (12 * density + 0.5f);

        // Reads android:textColor from the layout attributes. When it is absent, getColor returns
        // the theme's colorPrimary.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        textColor = a.getColor(0, ThemeUtils.getThemeColor(context, R.attr.colorPrimary));
        a.recycle();
        indicatorPaint.setColor(textColor);
        underlinePaint.setColor(0x1A000000);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stores the position for onDraw and scrolls the strip by the same fraction, so
                // the strip moves with the finger.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // A jump without scrolling (pager not laid out yet) reports no scroll.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    moveTo(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Once the pager settles, this snaps to its current item with offset 0,
                    // clearing any fraction left from the last scroll callback.
                    moveTo(PagerSlidingTabStrip.this.pager.getCurrentItem());
                }
            }
        });
        buildTabs();
    }

    /**
     * Sets the colour of the tab texts and of the indicator.
     */
    public void setTextColor(int color) {
        textColor = color;
        indicatorPaint.setColor(color);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(color);
        }
        invalidate();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so the tab count still matches the page count.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(textColor);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager then reports the move through the listener above, which moves the
                    // indicator.
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with a weight: the tabs share the width when they fit; otherwise each
            // takes its own width and the row scrolls.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Syncs with the pager without scrolling. The new tabs have no layout positions yet.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        invalidate();
    }

    private void moveTo(int position) {
        currentPosition = position;
        currentPositionOffset = 0f;
        scrollToChild(position, 0f);
        invalidate();
    }

    private void scrollToChild(int position, float offset) {
        // Ignores pager positions with no tab, such as when the adapter's count has changed since
        // the tabs were built.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Keeps the selected tab in the middle of the strip where the row can scroll.
        int target = (int) (tab.getLeft() + tab.getWidth() * (0.5f + offset)) - getWidth() / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // onDraw's canvas is in the scrolled content's coordinates, so tab left and right edges
        // can be used as they are. The underline spans the full container width.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, underlinePaint);
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slides the indicator towards the next tab while the pager is between pages.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear interpolation between the two tabs. With left edges 0 and 200 at offset 0.25,
            // the indicator's left is 50.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
