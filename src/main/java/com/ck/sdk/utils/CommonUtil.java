/*
 * Small helpers: whether the screen is landscape, formatting an integer amount with two decimals,
 * and reading a whole stream as UTF-8 text.
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class CommonUtil {
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The amount with two decimals, e.g. 6 gives "6.00". */
    public static String intTo2Point(int value) {
        return String.format(Locale.US, "%.2f", (double) value);
    }

    /** The stream's whole text, read as UTF-8; the stream is closed. */
    public static String readUtf8(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the end of the stream. All bytes are collected before decoding, so a
        // multi-byte character split across two buffer reads still decodes as one.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
