package com.ck.sdk.utils.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostUtil {
    /** The reply as JSON; null when there is none or it isn't a JSON object. */
    public static JSONObject doHttpPostReturnJsonObjects(Context context, String url, String body) {
        String reply = PostHttp.sendPost(url, body);
        if (reply == null) {
            return null;
        }
        try {
            return new JSONObject(reply);
        } catch (JSONException e) {
            return null;
        }
    }
}
