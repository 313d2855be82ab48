/*
 * Reads screen measurements from the context's resources: the status bar height from the
 * platform's own dimension, and the width and height from the display metrics.
 */
package cn.com.lordatix.jinfu.util2;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Height in pixels of the system status bar, read from the platform's dimension; 0 when the
     * platform defines none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such resource exists, which the check below turns into a
        // height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Screen size in pixels: x is the width, y the height.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
