/*
 * Base class for the Robolectric tests. It starts one Backend for the whole process, points the
 * app at it through the jinfu.server property, and resets library state before each test. The
 * helpers send direct HTTP calls to the backend (signUp, call), pump the main looper until a
 * condition holds (waitUntil), and find, click, type into and read views by id. Tests drive a
 * screen with click or type, then wait for the toast, dialog or next activity the app produces.
 */
package cn.com.lordatix.jinfu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.util2.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app in Robolectric against one backend stand-in on this machine; the setting
 * jinfu.server points every URL of the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so the backend starts and the property is set once, before any test runs.
     */
    protected static final Backend BACKEND = startBackend();

    private static Backend startBackend() {
        try {
            Backend backend = Backend.start(0);
            // Set before any app code reads it. AccountTest.offline changes it temporarily and
            // restores this value.
            System.setProperty("jinfu.server", backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Process-wide state of the libraries that outlives a test in the sandbox: ButterKnife lets a
     * click through only after the main looper has run the re-enabling it posted, and the default
     * EventBus would still hold the screens of earlier tests.
     */
    @Before
    public void resetLibraries() throws ReflectiveOperationException {
        // Both fields are private to the libraries and are reached by reflection, so this depends
        // on those field names existing.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // With defaultInstance null, the next EventBus.getDefault() creates an empty bus.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Seeding from the clock, modulo 1,000,000, makes each run start at a different number while
     * leaving room in the eight digits.
     */
    private static int phones = (int) (System.nanoTime() % 1000000);

    /** A phone number no other test has used in this run. */
    protected static String newPhone() {
        // Pads the counter to eight digits: 123457 gives "13900123457", an 11-digit number.
        return String.format("139%08d", ++phones);
    }

    /**
     * Registers a user on the backend with an SMS code it issued and stores it as the app does
     * after a login: the token, the user, the login flag.
     */
    protected static UserInfoBean signUp(String phone, boolean person) {
        // The SMS request has to come first so that lastSmsCode has a code for register.do.
        call("send/sms.do", "phone=" + phone + "&type=0");
        HttpURLConnection conn = call("register.do", "phone=" + phone + "&password=secret1&code="
                + BACKEND.lastSmsCode(phone) + "&isPerson=" + (person ? 1 : 0));
        // The "\\A" delimiter makes next() return the whole body. The user is taken from its
        // "entity" field.
        try (InputStream in = conn.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            UserInfoBean user = new Gson().fromJson(JsonParser.parseString(sc.next()).getAsJsonObject().get("entity"),
                    UserInfoBean.class);
            // The token comes from the register answer's Authorization header, the same place the
            // app reads it from after a login.
            PrefsUtil.putString(App.getContext(), "Authorization", conn.getHeaderField("Authorization"));
            PrefsUtil.putObject(App.getContext(), "userInfo", user);
            PrefsUtil.putBoolean(App.getContext(), "isLogin", true);
            App.setUserInfo(user);
            return user;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form POST straight to the backend, with the stored token; the answer must be 200. */
    protected static HttpURLConnection call(String path, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(BACKEND.baseUrl() + "/" + path).openConnection();
            conn.setDoOutput(true);
            String token = PrefsUtil.getString(App.getContext(), "Authorization", "");
            // When no token is stored yet, the request goes out without the header.
            if (!token.isEmpty()) {
                conn.setRequestProperty("Authorization", token);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // Any status other than 200 fails the test with the path and the status code. An
            // IOException is wrapped instead.
            if (conn.getResponseCode() != 200) {
                throw new AssertionError(path + " answered " + conn.getResponseCode());
            }
            return conn;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run, with real time for the requests, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 10 s of real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling runs what background requests have posted to the main thread before the
                // condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in 10 s");
                }
                // The real sleep lets background request threads make progress between rounds.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // The timeout AssertionError is an Error, so it passes this catch unchanged. Checked
            // exceptions thrown by the condition are wrapped.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /** Advances the main looper's clock. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The controller is not kept, so screens opened here are never destroyed by
        // AccountTest.closeAll.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends View> T find(Object on, int id) {
        // on must be an Activity or a View. Anything else fails the cast.
        return on instanceof Activity ? ((Activity) on).findViewById(id) : ((View) on).findViewById(id);
    }

    /** A tap on the view with that id (in an activity or a view), then the main looper runs. */
    protected static void click(Object on, int id) {
        find(on, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Object on, int id, String text) {
        ((TextView) find(on, id)).setText(text);
    }

    protected static String text(Object on, int id) {
        return ((TextView) find(on, id)).getText().toString();
    }

    /** The texts of every visible TextView under the view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is GONE or INVISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Depth-first order puts a parent's text before its children's
        // texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
