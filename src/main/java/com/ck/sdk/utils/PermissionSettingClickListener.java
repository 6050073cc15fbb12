/*
 * Handles the settings button: it logs and lets DeviceUtil open the app's settings page, and
 * leaves the dialog open for the user's return.
 */
package com.ck.sdk.utils;

import android.app.Activity;
import android.view.View;

class PermissionSettingClickListener implements View.OnClickListener {
    private final Activity context;

    PermissionSettingClickListener(PermissionDesDialog permissionDesDialog, Activity context){
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        LogUtil.iT(PermissionUtil.TAG, "进入权限设置页");
        DeviceUtil.getAppDetailSettingIntent(context);
    }
}
