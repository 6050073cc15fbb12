/*
 * Builds and shows the blocking explanation dialog, which PermissionUtil posts to the main thread
 * when the phone-state permission is refused and ForceOpenPersion is 1. Its two buttons hand off
 * to PermissionSettingClickListener and PermissionExitClickListener.
 */
package com.ck.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

class PermissionDesDialog implements Runnable {

    private final Activity mContext;

    PermissionDesDialog(Activity mContext){
        this.mContext = mContext;
    }

    @Override
    public void run() {
        LogUtil.iT(PermissionUtil.TAG, "弹出权限说明框");
        //满足ForceOpenPersion参数后，弹出弹框。两个按钮，返回游戏和前往设置
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog dialog = builder.create();
        // Back press and outside touches are both disabled, so the dialog closes only when the
        // exit listener finds the permission granted.
        dialog.setCancelable(false);
        // 能否外部取消勾选
        dialog.setCanceledOnTouchOutside(false);

        View view = View.inflate(mContext, UniR.getLayoutId(mContext, "dialog_permission_des"), null);
        Button toSetting = (Button) view.findViewById(UniR.getId(mContext, "toSetting"));
        Button exitGame = (Button) view.findViewById(UniR.getId(mContext, "exitGame"));

        // The dialog is shown first so the custom layout replaces the content that AlertDialog
        // installs when it is created. Set before show(), it would be overwritten.
        dialog.show();
        dialog.setContentView(view);

        toSetting.setOnClickListener(new PermissionSettingClickListener(this, mContext));
        exitGame.setOnClickListener(new PermissionExitClickListener(this, mContext, dialog));
    }
}
