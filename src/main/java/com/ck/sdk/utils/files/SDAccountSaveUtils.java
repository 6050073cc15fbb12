/*
 * Keeps account fields (name, email, token, password and two auth flags) in external storage
 * through SDAccountFileUtils. Setters hand one key and value to the file helper, and only when
 * SDCardFileUtil reports a card. Getters read the stored text, parse it as one JSON object and
 * fall back to a default when it is empty, malformed or lacks the key. remove rewrites the stored
 * text without the given key.
 */
package com.ck.sdk.utils.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  缓存数据相关
 */
@SuppressLint("NewApi")
public class SDAccountSaveUtils {
    public static final String ACCOUNT_CONSTANT = "OAuXnbfV";

    // -------------------------  外部缓存 ----------------------------

    public static void setString(Context context, String key, String value) {
        boolean sdcardIsAvailable = SDCardFileUtil.isSdCardExist();
        // Without external storage the write is skipped without notice, so a later get returns its
        // default.
        if (sdcardIsAvailable) {
            SDAccountFileUtils.getInstance().writeFileByFileNameToSD(context, key, value);
        }
    }


    public static String getString(Context context, String key, String defValue) {
        String result = SDAccountFileUtils.getInstance().readFileByDir();
        // TextUtils.isEmpty covers both null and empty content, and both give defValue.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException for a missing key, and the catch turns that into
                // defValue. For example, with stored {"ckaccount_user_name":"abc"}, getEmail
                // returns "". A non-string value comes back in its string form.
                result = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                result = defValue;
            }
        } else {
            result = defValue;
        }
        return result;
    }

    public static boolean remove(Context context, String key){
        String result = SDAccountFileUtils.getInstance().readFileByDir();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Removing an absent key is not an error, so true is returned whenever the content
                // parses. False comes only from empty content or invalid JSON.
                jsonObject.remove(key);
                // Unlike setString, this write is made without checking for the card first.
                SDAccountFileUtils.getInstance().writeByFileNameToSD(context,jsonObject.toString());
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // -------------------------  外部缓存 ----------------------------

    private final static String USERNAME = "ckaccount_user_name";
    private final static String EMAIL = "ckaccount_user_email";
    private final static String TOKEN = "ckaccount_user_token";
    private final static String PASSWORD = "ckaccount_user_password";
    private final static String USER_AUTH_CONTROL = "user_auth_control";
    private final static String USER_AUTH_STATUS = "user_auth_status";

    public static String getUsername(Context context) {
        // Name, email, token and password default to an empty string.
        return getString(context, USERNAME, "");
    }

    public static void setUsername(Context context, String username) {
        setString(context, USERNAME, username);
    }

    public static String getEmail(Context context) {
        return getString(context, EMAIL, "");
    }

    public static void setEmail(Context context, String email) {
        setString(context, EMAIL, email);
    }

    public static String getToken(Context context) {
        return getString(context, TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        setString(context, TOKEN, token);
    }

    public static String getPassword(Context context) {
        return getString(context, PASSWORD, "");
    }

    public static void setPassword(Context context, String password) {
        setString(context, PASSWORD, password);
    }

    public static String getUserAuthControl(Context context) {
        // The two auth fields default to the text "0", not an empty string, so callers get a value
        // they can compare as text.
        return getString(context, USER_AUTH_CONTROL, "0");
    }

    public static void setUserAuthControl(Context context, String control) {
        setString(context, USER_AUTH_CONTROL, control);
    }

    public static String getUserAuthStatus(Context context) {
        return getString(context, USER_AUTH_STATUS, "0");
    }

    public static void setUserAuthStatus(Context context, String status) {
        setString(context, USER_AUTH_STATUS, status);
    }
}
