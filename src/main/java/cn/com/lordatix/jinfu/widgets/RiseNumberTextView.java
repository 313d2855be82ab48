/*
 * The fluent setters only store the range and duration. start builds a new ValueAnimator from them
 * each time and writes each animated int as the text. Detaching from the window ends a running
 * count at its target.
 */
package cn.com.lordatix.jinfu.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that counts a whole number from one value to another over a duration:
 * {@code withNumber(500).setDuration(1000L).start()} counts 0 to 500 in one second.
 */
public class RiseNumberTextView extends AppCompatTextView {

    /**
     * Read only by start. Changing them does not affect a count already running.
     */
    private int fromNumber;
    private int number;
    private long duration = 1000L;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts from 0 up to number.
     */
    public RiseNumberTextView withNumber(int number) {
        return withNumberFrom(0, number);
    }

    /**
     * Counts from fromNumber to number, up or down.
     */
    public RiseNumberTextView withNumberFrom(int fromNumber, int number) {
        this.fromNumber = fromNumber;
        this.number = number;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Starts counting; a count still running is stopped first. The text ends on the target number.
     */
    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        // Counts down when fromNumber is larger. Frames show the animated values as they fall, so
        // not every integer in between appears.
        animator = ValueAnimator.ofInt(fromNumber, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        // Shows the starting number at once, before the first animation frame.
        setText(String.valueOf(fromNumber));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Shows the final number rather than one caught mid-count.
            animator.end();
        }
    }
}
