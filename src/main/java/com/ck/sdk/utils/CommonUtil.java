package com.ck.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class CommonUtil {
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The amount with two decimals, e.g. 6 gives "6.00". */
    public static String intTo2Point(int value) {
        return String.format(Locale.US, "%.2f", (double) value);
    }
}
