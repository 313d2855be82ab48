package cn.com.lordatix.jinfu.util2;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

    public static int getThemeColor(Context context, int colorAttrId) {
        int[] textSizeAttr = new int[]{colorAttrId};
        int indexOfAttrTextSize = 0;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(textSizeAttr);
        // 0xFF0000 is returned when the theme gives no colour for colorAttrId.
        int mTextSize = typedArray.getColor(indexOfAttrTextSize, 0xFF0000);

        return mTextSize;
    }


}
