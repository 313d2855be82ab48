/*
 * Base for callbacks that receive the response as a plain String with no type capture; onError
 * uses the same rules as JsonCallback.handleError: network failure or 500 shows a toast, a 401
 * with non-empty msg clears login state and reopens LoginActivity, other codes show generic
 * toasts.
 */
package cn.com.lordatix.jinfu.callback;

import android.content.Intent;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.activity.LoginActivity;
import cn.com.lordatix.jinfu.util2.PrefsUtil;
import cn.com.lordatix.jinfu.util2.ToastUtils;

public abstract class StringCallback {

    public abstract void onSuccess(String data);

    public void onError(int errorCode, String msg) {
        if (errorCode == HttpClient.ERROR_NETWORK) {
            ToastUtils.showToast("网络开小差了！！");
        } else if (errorCode == 500) {
            ToastUtils.showToast("服务器正在维护中，请稍后……");
        } else {
            // An exact empty msg overrides every code, including 401; a null msg goes on to the
            // code checks.
            if (!"".equals(msg)) {
                if (errorCode == 401) {
                    PrefsUtil.putString(App.getContext(), "Authorization", "");
                    PrefsUtil.putBoolean(App.getContext(), "isLogin", false);
                    Intent intent = new Intent(App.getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getContext().startActivity(intent);
                    App.finishAllActivities();
                } else {
                    ToastUtils.showToast("未知错误");
                }
            } else {
                ToastUtils.showToast("服务器未响应");
            }
        }
    }

}
