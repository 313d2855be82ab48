/*
 * Wraps one private SharedPreferences file for all settings. Objects are turned into JSON with
 * Gson and kept as strings, so getObject reads back what putObject wrote under the same key.
 */
package cn.com.lordatix.jinfu.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's saved settings: plain strings and booleans, and objects stored as JSON.
 */
public class PrefsUtil {

    /**
     * Every method reads and writes this one file, so all keys share a single namespace.
     */
    private static final String NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putObject(Context context, String key, Object value) {
        putString(context, key, new Gson().toJson(value));
    }

    /** Null when nothing was stored under the key. */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getString(context, key, null);
        // The class must match the stored JSON's shape; Gson maps fields by name.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    /**
     * Takes a Type for generic targets such as a list of beans, which a Class cannot express; the
     * caller casts the result.
     */
    public static Object getObject(Context context, String key, Type type) {
        String json = getString(context, key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
