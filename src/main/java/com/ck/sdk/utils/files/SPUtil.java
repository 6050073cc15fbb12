/*
 * Static wrappers over the one private preferences file named ck_sdk. Getters pass the caller's
 * default through; setters and remove save with apply. Each call looks the store up again from the
 * given Context, so any of the app's contexts reaches the same values.
 */
package com.ck.sdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's SharedPreferences. */
public class SPUtil {
    private static final String NAME = "ck_sdk";

    /**
     * MODE_PRIVATE limits the file to this app, and the platform hands back the same cached
     * instance for a name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply updates memory at once, so a get right after sees the value; the disk write
        // happens later.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
