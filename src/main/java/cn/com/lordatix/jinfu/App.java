/*
 * Holds app-wide state in static fields: the application context, a list of activities, and the
 * user info and tags restored from preferences at startup. onCreate fills these and sets up the
 * downloader, logger and icon font, so getContext, getUserInfo and getTags return null until it
 * has run.
 */
package cn.com.lordatix.jinfu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.com.lordatix.jinfu.bean.TagsBean;
import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.util2.PrefsUtil;

import com.mikepenz.iconics.Iconics;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /**
     * Callers reach this list through getActivities.
     */
    private static List<Activity> activities = new ArrayList<>();

    private static Context context;

    private static UserInfoBean userInfo;

    private static List<TagsBean> tags;

    public static Context getContext() {
        return context;
    }

    public static void setUserInfo(UserInfoBean userInfo) {
        App.userInfo = userInfo;
    }

    public static void setTags(List<TagsBean> tags) {
        App.tags = tags;
    }

    /**
     * Finishes each listed activity but leaves it in the list.
     */
    public static void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Read through PrefsUtil under key "isLogin", defaulting to false; it relies on the context
     * set in onCreate.
     */
    public static boolean isLogin() {
        return PrefsUtil.getBoolean(getContext(), "isLogin", false);
    }

    public static List<Activity> getActivities() {
        return activities;
    }

    public static UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static List<TagsBean> getTags() {
        return tags;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getContext works for later calls.
        context = getApplicationContext();
        FileDownloader.init(getApplicationContext());
        Logger.init("hhh").methodCount(2).hideThreadInfo().logLevel(LogLevel.FULL);
        Iconics.init(getApplicationContext());

        Iconics.registerFont(new FontelloTypefaceLoader());

        userInfo = PrefsUtil.getObject(this, "userInfo", UserInfoBean.class);
        // The anonymous TypeToken keeps the generic ArrayList<TagsBean> type, which a plain class
        // literal would lose.
        tags = (List) PrefsUtil.getObject(this, "tags", new com.google.gson.reflect.TypeToken<ArrayList<TagsBean>>() {
        }.getType());
    }
}
