package com.ck.sdk.utils;

import com.ck.sdk.Version;

/** State sent with every event. */
public class GameState {
    /** The type of the last event. */
    public static int gameLastAction;
    public static String sdkVersionCk = Version.SDK_VERSION.trim();
    /** The channel's login and pay run in this SDK's own UC adapter, so they share its version. */
    public static String sdkVersionAccount = sdkVersionCk;
    public static String sdkVersionPay = sdkVersionCk;
}
