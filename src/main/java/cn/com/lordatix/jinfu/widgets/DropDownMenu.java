/*
 * Stacks three children vertically: a tab header row of fixed height, a one-line divider, and a
 * container that takes the rest of the height. setDropDownMenu fills the header row with tab cells
 * and the container with the content, the mask and the popup frame, in that order, so the later
 * ones draw on top. A tap on a cell goes to switchMenu, which opens or closes popups by index.
 * currentTabPosition is the only state that switchMenu, closeMenu and setTabText share. Before
 * setDropDownMenu there are no tabs, and closeMenu and setTabText do nothing because the position
 * is still -1.
 */
package cn.com.lordatix.jinfu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

/**
 * A row of tab headers above a content view. A tap on a header opens that tab's popup view over
 * the top of the content, with a dim mask over the rest; a second tap on the same header, or a tap
 * on the mask, closes it. Tabs and popup views are paired by index in
 * {@link #setDropDownMenu(List, List, View)}.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Holds the tab cells with dividers between them, so its child indexes do not match tab
     * indexes. Use tabs for that.
     */
    private final LinearLayout tabMenuView;
    /**
     * Header TextViews in tab order. Index i here matches child i of popupMenuViews, and
     * switchMenu relies on that.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final FrameLayout containerView;
    /**
     * Null until setDropDownMenu runs. Each call to setDropDownMenu replaces it and maskView.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Index of the tab whose popup is open, or -1 when all are closed.
     */
    private int currentTabPosition = -1;
    /**
     * Read from the theme once, in the constructor. Later theme changes do not reach existing
     * headers.
     */
    private final int selectedColor;
    private final int unselectedColor;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedColor = ThemeUtils.getThemeColor(context, R.attr.colorPrimary);
        unselectedColor = ThemeUtils.getThemeColor(context, R.attr.colorSecondText);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        // The header row is 44dp high. Each cell fills that height, so the whole height takes
        // taps.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 44)));

        View underLine = new View(context);
        underLine.setBackgroundColor(0xFFE5E5E5);
        // Math.max keeps the line at least one pixel thick when 0.5dp comes out as zero pixels.
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, DensityUtils.dp2px(getContext(), 0.5f))));

        containerView = new FrameLayout(context);
        // Height 0 with weight 1 makes the container take all the height left below the header row
        // and the line.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Builds one header per tab text, each opening the popup view of the same index, and puts
     * contentView under them.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Each tab needs a popup at the same index, because switchMenu reads
        // popupMenuViews.getChildAt(i) for tab i.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Clears the previous tabs, content, mask and popups, so this method can be called again.
        // The position reset keeps an old index from pointing into the new lists.
        tabMenuView.removeAllViews();
        tabs.clear();
        containerView.removeAllViews();
        currentTabPosition = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i));
            // Dividers go only between tabs, so n tabs give n-1 dividers. With 3 tabs the row is
            // cell, divider, cell, divider, cell.
            if (i < tabTexts.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFE5E5E5);
                LayoutParams params = new LayoutParams(Math.max(1, DensityUtils.dp2px(getContext(), 0.5f)), LayoutParams.MATCH_PARENT);
                params.topMargin = DensityUtils.dp2px(getContext(), 12);
                params.bottomMargin = DensityUtils.dp2px(getContext(), 12);
                tabMenuView.addView(divider, params);
            }
        }
        // The content is added first, so the mask and popup frame added after it draw over it.
        containerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Hidden until a tab opens. While visible it covers the whole content below the popup
        // frame and closes the menu on tap.
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setBackgroundColor(Color.WHITE);
        // The frame and every popup start GONE. switchMenu makes the frame and one child visible
        // at a time.
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            // WRAP_CONTENT height lets each popup cover only the top of the content. The mask
            // stays visible and tappable below it.
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the header text of the tab whose popup is open; does nothing when none is open.
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setText(text);
        }
    }

    /**
     * Closes the open popup, if any.
     */
    public void closeMenu() {
        if (currentTabPosition != -1) {
            // Deselecting, hiding both layers and resetting to -1 together keeps header colour,
            // arrow and position in step. The popup child itself stays VISIBLE inside the hidden
            // frame until the next switchMenu sets it again.
            setTabSelected(tabs.get(currentTabPosition), false);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    private void addTab(String text) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setText(text);
        tab.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 4));
        int padding = DensityUtils.dp2px(getContext(), 5);
        tab.setPadding(padding, padding, padding, padding);
        // Gives the new header the closed colour and a down arrow before any tap.
        setTabSelected(tab, false);
        tabs.add(tab);
        // The header, with its arrow beside the text, is centred in its share of the row, all of
        // which takes the tap.
        LinearLayout cell = new LinearLayout(getContext());
        cell.setGravity(Gravity.CENTER);
        // The listener sits on the whole cell but passes the TextView, because switchMenu finds
        // the tab by identity in tabs.
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        cell.addView(tab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabMenuView.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Opens the popup of the tapped header, or closes it when it is already open.
     */
    private void switchMenu(View target) {
        // Walks every tab. The tapped one toggles, and every other tab is deselected with its
        // popup hidden, so at most one popup is ever visible. For example, with tab 0 open, a tap
        // on tab 2 deselects and hides 0 at i=0, then opens 2 at i=2 and sets the position to 2.
        // The frame and mask stay visible throughout.
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            View popupView = popupMenuViews.getChildAt(i);
            if (tab == target) {
                if (currentTabPosition == i) {
                    closeMenu();
                } else {
                    currentTabPosition = i;
                    popupMenuViews.setVisibility(VISIBLE);
                    maskView.setVisibility(VISIBLE);
                    popupView.setVisibility(VISIBLE);
                    setTabSelected(tab, true);
                }
            } else {
                setTabSelected(tab, false);
                popupView.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds a new 8dp arrow on every call, pointing up when selected. setCompoundDrawables uses a
     * drawable's existing bounds, which the SquareDrawable constructor sets.
     */
    private void setTabSelected(TextView tab, boolean selected) {
        int color = selected ? selectedColor : unselectedColor;
        tab.setTextColor(color);
        tab.setCompoundDrawables(null, null, new ArrowDrawable(DensityUtils.dp2px(getContext(), 8), color, selected), null);
    }

    /**
     * A small filled triangle pointing down (closed) or up (open).
     */
    private static class ArrowDrawable extends SquareDrawable {
        /**
         * Reused for every draw and reset first, so each draw starts from an empty path.
         */
        private final Path path = new Path();
        private final boolean up;

        ArrowDrawable(int size, int color, boolean up) {
            super(size);
            this.up = up;
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Leaves a quarter of the height above and below. A 16px square gives top 4 and bottom
            // 12, so the triangle is 16px wide and 8px tall.
            float top = b.top + b.height() / 4f;
            float bottom = b.bottom - b.height() / 4f;
            path.reset();
            if (up) {
                path.moveTo(b.left, bottom);
                path.lineTo(b.right, bottom);
                path.lineTo(b.exactCenterX(), top);
            } else {
                path.moveTo(b.left, top);
                path.lineTo(b.right, top);
                path.lineTo(b.exactCenterX(), bottom);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
