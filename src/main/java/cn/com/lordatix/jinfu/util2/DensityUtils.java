/*
 * Converts density-independent sizes to pixel sizes, using the display density of the context's
 * resources, for code that sizes views in pixels.
 */
package cn.com.lordatix.jinfu.util2;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts density-independent pixels to whole pixels for the context's screen, rounded to
     * the nearest pixel: 10dp on a density of 3.0 gives 30.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
