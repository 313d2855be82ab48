/*
 * Disables the button, then runs tick at once and again every second on the main thread. Each run
 * writes the remaining count until it reaches zero, when stop() restores the saved text. The
 * running flag keeps start() and stop() from acting twice.
 */
package cn.com.lordatix.jinfu.util2;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts down on a button (for example the "get SMS code" button): while running the button is
 * disabled and shows the remaining seconds through the format ("%s秒" gives "60秒", "59秒", ...);
 * when the time is up or stop() is called it gets its own text back and is enabled again.
 */
public class CountdownTimer {

    private final TextView button;
    private final String format;
    private final int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CharSequence originalText;
    private int remaining;
    private boolean running;

    /**
     * Shows the count and then lowers it: with 3 seconds it shows 3, 2, 1 a second apart, and the
     * run after 1 finds 0 and stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                stop();
                return;
            }
            button.setText(String.format(format, remaining));
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownTimer(TextView button, String format, int seconds) {
        this.button = button;
        this.format = format;
        this.seconds = seconds;
    }

    /**
     * Starts counting from the full number of seconds. A call while running is ignored.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Saved before the first tick overwrites the text, so stop() can put it back.
        originalText = button.getText();
        remaining = seconds;
        button.setEnabled(false);
        tick.run();
    }

    /**
     * Ends the countdown at once and restores the button's text and enabled state.
     */
    public void stop() {
        // Always removes the pending tick, even when not running, so no later tick can change the
        // text.
        handler.removeCallbacks(tick);
        if (running) {
            running = false;
            button.setText(originalText);
            button.setEnabled(true);
        }
    }

    public boolean isRunning() {
        return running;
    }
}
