/*
 * Base drawable of a fixed square size. The constructor sets its bounds, so it can be passed
 * straight to setCompoundDrawables, which uses existing bounds. Alpha and colour filter go to the
 * shared paint that subclasses draw with. Opacity is TRANSLUCENT because a subclass's shape need
 * not fill the square.
 */
package cn.com.lordatix.jinfu.widgets;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A square drawable of a fixed size painted with one Paint; subclasses draw the shape.
 */
abstract class SquareDrawable extends Drawable {
    /**
     * Subclasses set its colour and draw with it. setAlpha and setColorFilter change it for later
     * draws.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    SquareDrawable(int size) {
        this.size = size;
        setBounds(0, 0, size, size);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
