/*
 * Keeps one shared Toast: the first showToast creates it with the application context, and later
 * calls replace its text and show it again; cancelToast hides it.
 */
package cn.com.lordatix.jinfu.util2;

import android.widget.Toast;

import cn.com.lordatix.jinfu.App;

public class ToastUtils {
    private static Toast toast;

    /** 取消Toast  */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(String msg) {
        if (toast==null) {
            toast = Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
