/*
 * Looks up resource ids by type and name in the app's own package, at run time. The methods that
 * take only a name use the application held by CKSDK, so they need CKSDK.init to have run first.
 */
package com.ck.sdk.utils;

import android.content.Context;

import com.ck.sdk.CKSDK;

/** Resource ids looked up by name in the app's package. */
public class UniR {
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(String name) {
        return getIdentifier(CKSDK.getInstance().getApplication(), name, "style");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(CKSDK.getInstance().getApplication(), name, "layout");
    }

    public static int getViewID(String name) {
        return getIdentifier(CKSDK.getInstance().getApplication(), name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Gives 0 when no resource with that name and type exists, so callers get 0 rather than an
        // exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
