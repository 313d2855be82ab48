/*
 * Scales, shifts and fades each page according to its position relative to the centre, where 0 is
 * the current page and -1 or 1 is a whole page away.
 */
package cn.com.lordatix.jinfu.widgets.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that shrinks and fades the pages beside the current one as they move away
 * from the centre.
 */
public class PagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
            return;
        }
        // Position 0.1 gives a scale of 0.9. From 0.15 away onwards the scale stays at MIN_SCALE.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        float verticalMargin = page.getHeight() * (1 - scale) / 2;
        // Keeps the shrunk pages next to each other.
        if (position < 0) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha maps the scale range 0.85 to 1 onto 0.5 to 1: a scale of 0.9 gives 0.5 + 0.05 /
        // 0.15 * 0.5, about 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
