/*
 * Resolves a colour attribute from the context's theme and falls back to 0xFF0000 when the
 * attribute has no colour.
 */
package cn.com.lordatix.jinfu.util2;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

    public static int getThemeColor(Context context, int colorAttrId) {
        int[] colorAttr = new int[]{colorAttrId};
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(colorAttr);
        return typedArray.getColor(0, 0xFF0000);
    }


}
