/*
 * Base for callbacks that return a parsed entity of type T: the constructor stores the subclass's
 * generic argument in type, and handleError maps error codes to toasts or a forced logout.
 */
package cn.com.lordatix.jinfu.callback;

import android.content.Intent;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.activity.LoginActivity;
import cn.com.lordatix.jinfu.util2.PrefsUtil;
import cn.com.lordatix.jinfu.util2.ToastUtils;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> {
    public Type type;

    public JsonCallback() {
        type = resolveType(getClass());
    }

    /**
     * Works only when the runtime class supplies T directly, e.g. new JsonCallback<User>(){} gives
     * User; a raw subclass throws.
     */
    static Type resolveType(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();

        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        // 解析Callback指定的Json数据对应的实体类
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public abstract void onSuccess(T data);

    public void handleError(int errorCode, String msg) {
        if (errorCode == HttpClient.ERROR_NETWORK) {
            ToastUtils.showToast("网络开小差了！！");
        } else if (errorCode == 500) {
            ToastUtils.showToast("服务器正在维护中，请稍后……");
        } else {
            // Only an exact empty msg gives the no-response toast; null counts as non-empty, and a
            // 401 logs out only here.
            if (!"".equals(msg)) {
                if (errorCode == 401) {
                    // Token and login flag are cleared first; NEW_TASK is required because the
                    // activity starts from the application context.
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
