/*
 * Runs the READ_PHONE_STATE step of SDK initialization. initPersion registers permissionCallback,
 * then either requests the permission, shows the blocking explanation dialog, or reports an
 * InitResult to CKSDK at once. The choice depends on the current grant, a saved first-request
 * flag, the rationale flag and the ForceOpenPersion SDK parameter. The system's answer comes back
 * in permissionCallback and goes through the same grant-or-force choice.
 */
package com.ck.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ck.sdk.ActivityCallbackAdapter;
import com.ck.sdk.CKSDK;
import com.ck.sdk.InitResult;
import com.ck.sdk.utils.files.SPUtil;

public class PermissionUtil {
    static final String TAG = PermissionUtil.class.getSimpleName();

    public static final int WRITE = 2;
    /**
     * This is the request code passed to requestPermissions and matched in permissionCallback's
     * switch.
     */
    public static final int readPhoneState = 3;
    public static final int initType = 1;

    /**
     * This is the preference key. Its default of true means no request has been made yet, and
     * requestReadPhoneState sets it to false.
     */
    public static String FirstRequestReadPhoneStateKey = "isFirstRequestReadPhoneState";

    public static void initPersion(Activity context) {
        // The callback is registered before any request so that it is in place when the system
        // answers.
        CKSDK.getInstance().setActivityCallback(permissionCallback);

        int permission_READ_PHONE_STATE = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);


        LogUtil.iT(TAG, "permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);

        if (permission_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED) {
            LogUtil.iT(TAG, "READ_PHONE_STATE 未同意");
            // On a never-asked permission, shouldShowRequestPermissionRationale also returns
            // false. This flag is what separates that case from "denied, don't ask again".
            boolean isFirstRequestRead = SPUtil.getBoolean(context, FirstRequestReadPhoneStateKey, true);
            if (isFirstRequestRead) {
                LogUtil.iT(TAG, "第一次，直接申请READ_PHONE_STATE");
                requestReadPhoneState(context);
            } else {
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE);
                if (shouldShowRequestPermissionRationale) {
                    LogUtil.iT(TAG, "被拒绝，而且没有点击不再提示的");
                    requestReadPhoneState(context);
                } else {
                    LogUtil.iT(TAG, "被拒绝，且点击不再提示的");
                    //强制打开手机权限。不获取手机识别信息，将无法进入游戏
                    if (CKSDK.getInstance().getSDKParams().getInt("ForceOpenPersion") == 1) {
                        showPermissionDes(context);
                    } else {
                        CKSDK.getInstance().onInitRequestPermissonResult(new InitResult());
                    }
                }
            }
        } else {
            LogUtil.iT(TAG, "READ_PHONE_STATE 已同意");
            CKSDK.getInstance().onInitRequestPermissonResult(new InitResult());
        }
    }

    private static void requestReadPhoneState(Context context) {
        // The flag is cleared before the request. So even if the prompt is dismissed, the next
        // initPersion takes the rationale branch rather than the first-request branch.
        SPUtil.setBoolean(context, FirstRequestReadPhoneStateKey, false);
        // The request uses the activity held by CKSDK, not the context argument.
        ActivityCompat.requestPermissions(CKSDK.getInstance().getContext(),
                new String[]{Manifest.permission.READ_PHONE_STATE}, readPhoneState);
    }

    private static void showPermissionDes(final Activity mContext) {
        // Dialog creation is posted through CKSDK to the main thread, because this can be reached
        // from the permission result callback.
        CKSDK.getInstance().runOnMainThread(new PermissionDesDialog(mContext));
    }

    static ActivityCallbackAdapter permissionCallback = new ActivityCallbackAdapter() {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            LogUtil.iT(TAG, "requestCode:" + requestCode);
            // The loop indexes permissions by position in grantResults, relying on the platform
            // giving both arrays the same length.
            for (int i = 0; i < grantResults.length; i++) {
                LogUtil.iT(TAG, "permissions:" + i + "==" + permissions[i] + "grantResult" + i + "==" + grantResults[i]);
            }
            switch (requestCode) {
                case PermissionUtil.readPhoneState:
                    LogUtil.iT(TAG, "PermissionUtil.readPhoneState ； grantResults.length=" + grantResults.length);
                    //请求被打断时结果为空，按未授权处理
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LogUtil.iT(TAG, "设备信息 已经获取对应权限");
                        //授权了相应权限，可以获取唯一标识信息
                        CKSDK.getInstance().onInitRequestPermissonResult(new InitResult());
                    } else {
                        LogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
                        //强制打开手机权限。不获取手机识别信息，将无法进入游戏
                        if (CKSDK.getInstance().getSDKParams().getInt("ForceOpenPersion") == 1) {
                            showPermissionDes(CKSDK.getInstance().getContext());
                        } else {
                            CKSDK.getInstance().onInitRequestPermissonResult(new InitResult());
                        }
                    }
                    break;
                // Other request codes pass through untouched after the adapter's default handling.
                default:
                    break;
            }
        }
    };
}
