package com.ck.sdk;

import com.elmetia.sgjhh.BuildConfig;

public class Constants {
    public static boolean isDebug = BuildConfig.DEBUG;

    /** The address events are sent to, from the settings; null when unset. */
    public static String getEvent_Url() {
        SDKParams params = CKSDK.getInstance().getSDKParams();
        return params == null ? null : params.getString("EventUrl");
    }
}
