/*
 * Static readers of device and app facts: phone ids, network type, app version, OS and hardware,
 * locale, and the signing certificate's MD5. They also open the app's system settings page.
 * Failures map to fixed values rather than exceptions: phone ids give "unknown", package lookups
 * give "" or 0, and an absent network gives "none". Each method takes the context it needs and
 * keeps no state.
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DeviceUtil {
    private static final String UNKNOWN = "unknown";

    /** The device id; "unknown" when it can't be read (no permission, no phone). */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty id is treated the same as an absent service: both give "unknown".
            String id = tm == null ? null : tm.getDeviceId();
            return TextUtils.isEmpty(id) ? UNKNOWN : id;
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return TextUtils.isEmpty(id) ? UNKNOWN : id;
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }

    /** "wifi", "mobile", "other", or "none" without a connection. */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Both no active network and a network that is not connected give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Network types other than Wi-Fi and mobile, such as Ethernet, give "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, 0);
        // Falls back to "" when the package lookup fails. getVersionCode uses 0 in the same way.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileOSLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getMobileOS() {
        return Build.VERSION.RELEASE;
    }

    /** Language and country, e.g. "zh_CN". */
    public static String getlanCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getCpuInfo() {
        // The hardware name, then a space, then the supported ABIs joined by commas, for example
        // "qcom arm64-v8a,armeabi-v7a".
        return Build.HARDWARE + " " + TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /** MD5 of the app's signing certificate, in hex; "" when there is none. */
    public static String getSignMd5(Context context) {
        PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info == null ? null : info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            // Only the first signature is hashed, so any further certificates are ignored.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, for example -1 gives "ff". The
                // 16-byte MD5 therefore gives a 32-character string.
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Opens the app's page in the system settings. */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed when the context is not an Activity, for example the application, because
        // starting an activity from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            // A NameNotFoundException here becomes null. The callers turn that null into their
            // fallback values.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
