/*
 * Builds a horizontal row of five star TextViews in the constructor and recolours them whenever
 * the rating changes. The accent colour is read from the theme on every update. The rating starts
 * at 0, so every star starts grey.
 */
package cn.com.lordatix.jinfu.widgets.proper_rating_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

/**
 * Row of five stars; the first {@link #setRating(int) rating} stars are drawn in the accent
 * colour, the rest in grey. Shows no rating until one is set.
 */
public class ProperRatingBar extends LinearLayout {

    private static final int TOTAL_TICKS = 5;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private int rating;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < TOTAL_TICKS; i++) {
            TextView tick = new TextView(context);
            tick.setText("\u2605");
            tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tick.setIncludeFontPadding(false);
            addView(tick, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        updateTicks();
    }

    /**
     * Lights the first rating stars; values outside 0 to 5 are clamped.
     */
    public void setRating(int rating) {
        // Clamping keeps the comparison in updateTicks within range: 7 becomes 5 and -2 becomes 0.
        this.rating = Math.max(0, Math.min(TOTAL_TICKS, rating));
        updateTicks();
    }

    private void updateTicks() {
        int onColor = ThemeUtils.getThemeColor(getContext(), R.attr.colorAccent);
        // This relies on the stars being the first five children, in the order the constructor
        // added them. Star i is lit when i < rating, so a rating of 3 lights indices 0 to 2.
        for (int i = 0; i < TOTAL_TICKS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? onColor : OFF_COLOR);
        }
    }
}
