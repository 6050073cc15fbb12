package com.ck.sdk.utils;

import android.util.Log;

import com.ck.sdk.Constants;

/** The SDK's log, written in debug builds only. */
public class LogUtil {
    public static void iT(String tag, Object msg) {
        if (Constants.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        iT(tag, msg);
    }
}
