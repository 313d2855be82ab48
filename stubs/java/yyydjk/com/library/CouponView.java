// Stand-in for CouponView of the unserved coupon view library (yyydjk.com.library); written from
// the app's calls and layouts, not the library's code.
package yyydjk.com.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a coupon: over its background a row of small half-circle notches runs
 * along the top and bottom edges, in the colour of the page behind it (white), so the edges
 * look torn from a ticket. The coupon's colour is its background colour.
 */
public class CouponView extends LinearLayout {

    private static final float NOTCH_RADIUS_DP = 4f;
    private static final float NOTCH_GAP_DP = 4f;

    private final Paint notchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float notchRadius;
    private final float notchGap;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout's attributes reach only LinearLayout here, so the notch size, gap and colour
        // are fixed, unlike the library's CouponView, which reads them from its own XML
        // attributes.
        float density = context.getResources().getDisplayMetrics().density;
        notchRadius = NOTCH_RADIUS_DP * density;
        notchGap = NOTCH_GAP_DP * density;
        notchPaint.setColor(0xFFFFFFFF);
        notchPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float step = 2 * notchRadius + notchGap;
        int count = (int) ((width - notchGap) / step);
        if (count <= 0) {
            return;
        }
        // The row is centred: what does not fit a whole notch is split between both ends.
        float start = (width - count * step + notchGap) / 2f + notchRadius;
        for (int i = 0; i < count; i++) {
            float x = start + i * step;
            canvas.drawCircle(x, 0, notchRadius, notchPaint);
            canvas.drawCircle(x, height, notchRadius, notchPaint);
        }
    }
}
