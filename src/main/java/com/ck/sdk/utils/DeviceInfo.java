/*
 * Caches device and app identifiers in static fields. Each getter fills its field on the first
 * call, from DeviceUtil or the Android secure settings, and returns the stored value after that.
 * Most getters take the application from the CKSDK singleton, so the SDK must hold its application
 * before the first call. Values last for the life of the process, and nothing in this class resets
 * them.
 */
package com.ck.sdk.utils;

import android.provider.Settings;

import com.ck.sdk.CKSDK;

public class DeviceInfo {
    private static String android_id = null;
    private static String imei = null;
    private static String imsi = null;
    private static String net_type = null;
    private static String version_name = null;
    private static int version_code = 0;
    private static String phone_model = null;
    private static String os_version = null;
    //Android版本名
    private static String os_version_name = null;
    private static String lang = null;
    private static String cpu_info = null;
    private static String sign_md5 = null;
    private static String iccid = null;

    public static String getIccid() {
        return iccid;
    }


    public static String getImei() {
        // A null result from DeviceUtil leaves the field null, so the lookup runs again on the
        // next call instead of caching the failure.
        if (null == imei) {
            imei = DeviceUtil.getIMEI(CKSDK.getInstance().getApplication());
        }
        return imei;
    }

    //Android_id  Android系统中的一个字符串
    public static String getAndroid_id() {
        if (null == android_id) {
            // The ANDROID_ID is read through the application's content resolver and then cached
            // like the other fields.
            android_id = Settings.Secure.getString(
                    CKSDK.getInstance().getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return android_id;
    }

    public static String getImsi() {
        return imsi;
    }

    public static String getNet_type() {
        if (null == net_type) {
            net_type = DeviceUtil.getNetType(CKSDK.getInstance().getApplication());
        }
        return net_type;
    }

    public static String getVersion_name() {
        if (null == version_name) {
            version_name = DeviceUtil.getVersionName(CKSDK.getInstance().getApplication());
        }
        return version_name;
    }

    public static int getVersion_code() {
        // Zero doubles as the not-yet-loaded marker, so if DeviceUtil returns 0 the lookup is
        // repeated on every call.
        if (0 == version_code) {
            version_code = DeviceUtil.getVersionCode(CKSDK.getInstance().getApplication());
        }
        return version_code;
    }


    public static String getPhone_model() {
        // This getter, the two OS getters and the CPU getter need no context, so they work before
        // CKSDK holds an application.
        if (null == phone_model) {
            phone_model = DeviceUtil.getMobileModel();
        }
        return phone_model;
    }

    public static String getOs_version() {
        if (null == os_version) {
            os_version = DeviceUtil.getMobileOSLevel();
        }
        return os_version;
    }

    public static String getOs_version_name() {
        if (null == os_version_name) {
            os_version_name = DeviceUtil.getMobileOS();
        }
        return os_version_name;
    }

    public static String getLang() {
        if (null == lang) {
            lang = DeviceUtil.getlanCountry(CKSDK.getInstance().getApplication());
        }
        return lang;
    }

    public static String getCpu_info() {
        if (null == cpu_info) {
            cpu_info = DeviceUtil.getCpuInfo();
        }
        return cpu_info;
    }

    public static String getSign_md5() {
        if (null == sign_md5) {
            sign_md5 = DeviceUtil.getSignMd5(CKSDK.getInstance().getApplication());
        }
        return sign_md5;
    }
}
