/*
 * Sends a JSON body by HTTP POST and returns the reply as text. The JSONObject overload passes its
 * text on to the String one. That one sets a ten-second connect and read timeout and writes the
 * body as UTF-8. Any status other than 200, and any I/O error, is logged and gives null. The
 * connection is closed on every exit.
 */
package com.ck.sdk.utils.net;

import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** The SDK's one HTTP POST. */
public class PostHttp {
    private static final String TAG = PostHttp.class.getSimpleName();
    private static final int TIMEOUT_MS = 10000;

    /**
     * params must not be null; its toString gives the compact JSON text that is posted.
     */
    public static String sendPost(String url, JSONObject params) {
        return sendPost(url, params.toString());
    }

    /** Posts a JSON body; the reply's text, or null when the server is down or answers an error. */
    public static String sendPost(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only 200 counts as success, so other 2xx codes such as 201 also give null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.iT(TAG, url + " answered " + conn.getResponseCode());
                return null;
            }
            return CommonUtil.readUtf8(conn.getInputStream());
        } catch (IOException e) {
            LogUtil.iT(TAG, url + " failed: " + e);
            return null;
        } finally {
            // disconnect runs on every exit, including the early null return after a non-200
            // status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
