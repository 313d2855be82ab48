/*
 * Keeps a drawn clear icon in the right compound-drawable slot only while the field is enabled and
 * not empty, checking again on every text change and every enable change. A release inside that
 * slot's horizontal band empties the text, which runs onTextChanged and so removes the icon again.
 */
package cn.com.lordatix.jinfu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.lordatix.jinfu.util2.DensityUtils;

/**
 * EditText with a clear button at its right end, shown while the field is enabled and holds text.
 * A tap on the button empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is an 18dp square, 54px at a density of 3.
        int size = DensityUtils.dp2px(getContext(), 18);
        mClearDrawable = new ClearDrawable(size);
        // Sets the starting state for any text given before construction finished.
        updateClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown()) {
            float x = event.getX();
            // The band runs from the start of the right drawable area to the inner edge of the
            // right padding: width 300, padding 10 and total right padding 64 give x from 236 to
            // 290. Only the x position is checked.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                setText("");
                // Consumed so that the EditText does not also handle this release.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearButtonShown() {
        // An identity check on the right slot, so a different right drawable set elsewhere is not
        // taken for the button.
        return mClearDrawable != null && getCompoundDrawables()[2] == mClearDrawable;
    }

    private void updateClearButton() {
        // The super constructor sets the text before mClearDrawable exists.
        if (mClearDrawable == null) {
            return;
        }
        boolean show = isEnabled() && length() > 0;
        // Skips when nothing changes, so the compound drawables are not reset on every keystroke.
        if (show == isClearButtonShown()) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Replaces only the right slot and keeps the other three drawables.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    /**
     * A grey disc with a white cross.
     */
    private static class ClearDrawable extends SquareDrawable {
        ClearDrawable(int size) {
            super(size);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The radius is half the shorter side. The cross arms reach 0.4 of it from the centre
            // with a stroke a fifth of it, so a 54px icon gives r 27, d 10.8 and stroke 5.4.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFBDBDBD);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }
    }
}
