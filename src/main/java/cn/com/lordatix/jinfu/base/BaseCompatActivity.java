/*
 * Base activity that adds each instance to App.getActivities() on create and removes it on
 * destroy. From KitKat on it makes the status bar translucent, and unless swipeBackEnabled is
 * false it attaches a Slidr left-edge swipe gesture. A random uuid made once per instance is
 * handed to HttpClient.cancelRequests in onDestroy. Pause and resume are forwarded to the Umeng
 * MobclickAgent.
 */
package cn.com.lordatix.jinfu.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ToastUtils;

import java.util.UUID;

public class BaseCompatActivity extends AppCompatActivity {

    protected String uuid = UUID.randomUUID().toString();

    /**
     * This is read once in onCreate, so a subclass must change it before super.onCreate runs, for
     * example in a field initializer.
     */
    protected boolean swipeBackEnabled = true;

    /**
     * The translucent-status flag exists from API 19, and onCreate checks SDK_INT before calling
     * this; the annotation only tells lint that.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clearing with the inverted mask removes only the translucent bit and leaves every
            // other window flag as it was.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showToast(String s) {
        ToastUtils.showToast(s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getActivities().add(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //进行沉浸式设置
            setTranslucentStatusBar(true);
        }
        if (swipeBackEnabled){
            // The touch area is 50dp converted to pixels for the current screen density.
            com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder().position(com.r0adkll.slidr.model.SlidrPosition.LEFT)
                    .velocityThreshold(2400.0F).distanceThreshold(0.25f).edge(true).touchSize(DensityUtils.dp2px(this, 50f)).build());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getActivities().remove(this);
        HttpClient.cancelRequests(uuid);
    }
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
