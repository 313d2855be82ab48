/*
 * Paints the ribbon in dispatchDraw after the children, so it covers them. The corner distance,
 * ribbon width and largest text size are fixed from screen density in the constructor. The two
 * setters only store a value and invalidate, and the next draw rebuilds the ribbon path and text
 * size from it.
 */
package cn.com.lordatix.jinfu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with a diagonal ribbon across its top right corner carrying a short label, such as
 * a project's status, drawn over the children. No ribbon is drawn until a label text is set.
 */
public class LabelLinearLayout extends LinearLayout {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bandPath = new Path();
    /**
     * Distance along the top and right edges from the corner to the ribbon's outer edge.
     */
    private final float cornerDistance;
    /**
     * Width of the ribbon, across its length.
     */
    private final float bandHeight;
    /**
     * Uses scaledDensity, so the user's font scale applies. The text starts at this size and only
     * ever shrinks.
     */
    private final float maxTextSize;
    private String labelText;

    public LabelLinearLayout(Context context) {
        this(context, null);
    }

    public LabelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerDistance = 24 * density;
        bandHeight = 18 * density;
        maxTextSize = 10 * getResources().getDisplayMetrics().scaledDensity;
        bandPaint.setColor(0xFFFB5048);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelText(String text) {
        labelText = text;
        invalidate();
    }

    public void setLabelBackgroundColor(int color) {
        bandPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the ribbon and its text lie on top of them.
        super.dispatchDraw(canvas);
        if (labelText == null || labelText.length() == 0) {
            return;
        }
        int w = getWidth();
        float outer = cornerDistance;
        // The ribbon's width is measured at right angles to its length. Along the 45-degree top
        // and right edges that width spans bandHeight·√2. At density 2: outer 48, bandHeight 36,
        // inner ≈ 48 + 50.9 = 98.9.
        float inner = cornerDistance + bandHeight * (float) Math.sqrt(2);
        bandPath.reset();
        // The four points are where the ribbon's inner and outer edges cross the top and right
        // edges, giving a band across the corner.
        bandPath.moveTo(w - inner, 0);
        bandPath.lineTo(w - outer, 0);
        bandPath.lineTo(w, outer);
        bandPath.lineTo(w, inner);
        bandPath.close();
        canvas.drawPath(bandPath, bandPaint);

        // The text runs along the ribbon's middle line, shrunk to fit its length there.
        float middle = (outer + inner) / 2;
        // The middle line meets both edges at distance middle from the corner, so its length is
        // middle·√2, less half the band width. At density 2, middle ≈ 73.5, so length ≈ 103.9 − 18
        // = 85.9px.
        float length = middle * (float) Math.sqrt(2) - bandHeight / 2;
        textPaint.setTextSize(maxTextSize);
        float textWidth = textPaint.measureText(labelText);
        if (textWidth > length) {
            // Text width grows in proportion to text size, so scaling by length/textWidth makes
            // the text just fit.
            textPaint.setTextSize(maxTextSize * length / textWidth);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.save();
        // Moves the origin to the centre of the middle line. The 45-degree turn lays the text
        // along the ribbon, running down to the right.
        canvas.translate(w - middle / 2, middle / 2);
        canvas.rotate(45);
        // Ascent is negative, so this baseline offset centres the glyphs on the middle line.
        canvas.drawText(labelText, 0, -(fm.ascent + fm.descent) / 2, textPaint);
        canvas.restore();
    }
}
