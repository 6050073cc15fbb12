/*
 * Handles the continue button. It checks READ_PHONE_STATE again, and only when the permission is
 * granted does it close the dialog and report an InitResult to CKSDK. Otherwise a long toast sends
 * the user to settings and the dialog stays up.
 */
package com.ck.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.InitResult;

class PermissionExitClickListener implements View.OnClickListener {
    private final Activity context;
    private final AlertDialog dialog;

    /**
     * The PermissionDesDialog argument is not stored. Only the activity and the dialog to cancel
     * are kept.
     */
    PermissionExitClickListener(PermissionDesDialog permissionDesDialog, Activity context, AlertDialog dialog){
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LogUtil.iT(PermissionUtil.TAG, "继续游戏");
        int permission_READ_PHONE_STATE = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permission_READ_PHONE_STATE == PackageManager.PERMISSION_GRANTED) {
            // The dialog is cancelled before CKSDK is told, so it is gone once initialization
            // continues.
            dialog.cancel();
            CKSDK.getInstance().onInitRequestPermissonResult(new InitResult());
        } else {
            Toast.makeText(context, "因不允许获取手机识别码，无法进入游戏，请点击左下角按钮“设置”前往“应用权限”中允许获取，设置完成后可进入游戏", Toast.LENGTH_LONG).show();
        }
    }
}
