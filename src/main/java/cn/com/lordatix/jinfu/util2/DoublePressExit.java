/*
 * Keeps the time of the last unanswered back press and decides, on each press, whether it
 * completes a pair within the window.
 */
package cn.com.lordatix.jinfu.util2;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Back-press guard of the main screen: the first press only warns with a toast, a second press
 * within INTERVAL_MILLIS reports that the screen may be left.
 */
public class DoublePressExit {

    /** Window in which the second press counts. */
    public static final long INTERVAL_MILLIS = 2000;

    private long lastPressTime;
    private boolean pressedOnce;

    /**
     * The activity is the screen being guarded; the warning is shown through ToastUtils' shared
     * toast, which the screen cancels when it leaves.
     */
    public DoublePressExit(Activity activity) {
    }

    /**
     * Returns true when this press follows a first one within the interval; otherwise shows the
     * warning, starts a new window and returns false.
     */
    public boolean checkDoublePress() {
        long now = SystemClock.uptimeMillis();
        // Uptime measures the gap. With presses at 1,000 and 2,900 ms the gap is 1,900 and the
        // exit goes through; a press at 3,100 instead gives a gap of 2,100 and starts a new
        // window.
        if (pressedOnce && now - lastPressTime <= INTERVAL_MILLIS) {
            // Cleared so that a third quick press counts as a new first press.
            pressedOnce = false;
            return true;
        }
        pressedOnce = true;
        lastPressTime = now;
        ToastUtils.showToast("再按一次退出程序");
        return false;
    }
}
