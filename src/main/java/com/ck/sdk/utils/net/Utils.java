package com.ck.sdk.utils.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {
    /** The text encoded for a URL query; "" for null. */
    public static String toURLEncoded(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
