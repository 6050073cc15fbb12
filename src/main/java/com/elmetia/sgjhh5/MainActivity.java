/*
 * Hosts the game page in a GameWebView and connects it to the SDK in both directions. Page script
 * calls the AndroidToJs methods through the object named "NativeObjectToJs_Shizi" to start init,
 * log in, pay, submit role data and post events. SDK results arrive on icksdkListener and go back
 * to the page by evaluating onJsCallback_Shizi(type, json), where type is one of the five type
 * fields and json has ret 0 or -1. The init-success reply needs two flags: isInitSDK, set when the
 * page calls initsdk, and mInit, set when the SDK reports init. Lifecycle callbacks are forwarded
 * to CKSDK, and the back key runs the SDK's exit flow.
 */
package com.elmetia.sgjhh5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;
import com.elmetia.sgjhh5.other.GameWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private GameWebView gameWV;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set only in onInitResult. It is volatile because the JavaScript bridge methods read it on a
     * WebView background thread, not the UI thread.
     */
    private volatile boolean mInit = false;
    /**
     * These five strings are the first argument of onJsCallback_Shizi and let the page tell apart
     * which result it is receiving.
     */
    String initType = "init";                          //init  init 回调结果 0 成功 -1  失败
    String loginType = "login";                       //login  登录回调结果 0 成功 -1  失败
    String payType = "pay";                            //pay   支付回调结果 0 成功 -1  失败
    String logoutType = "logout";                      //loginout 调结果 0 成功 -1  失败
    String screenChangeType = "screenChange";             //screenChange 切换前后台

    /**
     * Set when the page calls initsdk, so an SDK init that finishes later still knows the page is
     * waiting for the reply.
     */
    public volatile boolean isInitSDK;
    //添加js
    class AndroidToJs {
        @JavascriptInterface
        public void initsdk(String au) {
            LogUtil.iT(TAG, "JS调用了Android的initsdk方法" + "au=" + au);
            isInitSDK = true;
            if (isInitSDK && mInit) {
                // Posting moves loadUrl onto the UI thread, where WebView methods must be called.
                gameWV.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("ret", 0);
                            json.put("msg", "init success");
                            String deviceId = DeviceUtil.getIMEI(MainActivity.this);
                            // When getIMEI returns "unknown", the reply carries only ret and msg,
                            // without the deviceId and imei keys.
                            if (!"unknown".equals(deviceId)) {
                                json.put("deviceId", deviceId);
                                json.put("imei", deviceId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.iT(TAG, "init call data = " + json.toString());
                        // The JSON text is placed between single quotes in the javascript: URL, so
                        // the page receives a string and must parse it itself.
                        gameWV.loadUrl("javascript:onJsCallback_Shizi('" + initType + "','" + json.toString() + "')");
                    }
                });
            }
        }

        @JavascriptInterface
        public void login() {
            LogUtil.iT(TAG, "JS调用了Android的login方法");
            // Login is only started after SDK init; before that the user gets a long toast that
            // says init failed and asks them to check the network or restart.
            if (mInit)
                CKUser.getInstance().login();
            else {
                Toast.makeText(MainActivity.this, "初始化失败，请检查网络或重启游戏", Toast.LENGTH_LONG).show();
            }

        }

        @JavascriptInterface
        public void submitExtraData(String data) {
            LogUtil.iT(TAG, "JS调用了Android的submitExtraData方法" + "data=" + data);
            // Null or empty data is ignored, and JSON that fails to parse is only printed, so the
            // page gets no error reply in either case.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                UserExtraData userExtraData = new UserExtraData();
                // The opt getters fill absent keys with 0 or an empty string, so a partial object
                // still reaches submitExtraData.
                userExtraData.setCallType(jsonObject.optInt("callType"));
                userExtraData.setRoleCTime(jsonObject.optLong("roleCreateTime"));
                userExtraData.setRoleID(jsonObject.optString("roleId"));
                userExtraData.setRoleName(jsonObject.optString("roleName"));
                userExtraData.setRoleLevel(jsonObject.optString("roleLevel"));
                userExtraData.setZoneId(jsonObject.optString("zoneId"));
                userExtraData.setZoneName(jsonObject.optString("zoneName"));
                // zoneId and zoneName are written to both the zone and the server fields, so the
                // server id sent to the SDK equals the zone id.
                userExtraData.setServerID(jsonObject.optString("zoneId"));
                userExtraData.setServerName(jsonObject.optString("zoneName"));
                CKUser.getInstance().submitExtraData(userExtraData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void appleIn(String data) {
            LogUtil.iT(TAG, "data=" + data);
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                PayParams payInfo = new PayParams();
                payInfo.setProductId(jsonObject.optString("productId"));
                payInfo.setPrice(jsonObject.optInt("price"));
                payInfo.setProductName(jsonObject.optString("productName"));
                payInfo.setProductDesc(jsonObject.optString("productName"));
                payInfo.setExtension(jsonObject.optString("extension"));
                payInfo.setPayNotifyUrl(jsonObject.optString("notifyUrl"));
                CKPay.getInstance().pay(payInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showAccountCenter() {
            CKUser.getInstance().showAccountCenter();
        }

        @JavascriptInterface
        public void postUserDefinedEvent(String data) {
            LogUtil.iT(TAG, "JS调用了Android的postUserDefinedEvent方法" + "data=" + data);
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                String eventName = jsonObject.optString("eventName");
                // The "type" value is passed as the event code. It becomes 0 when absent.
                int ecode = jsonObject.optInt("type");
                CKUser.getInstance().postUserDefinedEvent(ecode, eventName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered with CKSDK in onCreate. Each reply to the page calls onJsCallback_Shizi.
     */
    ICKSDKListener icksdkListener = new ICKSDKListener() {
        @Override
        public void onPayResult(PayResult payResult) {
            Log.d(TAG, "SDK pay succ, msg : " + payResult);
            gameWV.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ret", 0);
                        json.put("msg", "pay success");
                        gameWV.loadUrl("javascript:onJsCallback_Shizi('" + payType + "','" + json.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onSwitchAccount() {

        }

        @Override
        public void onAuthResult(boolean b, int i, String s, String s1) {

        }

        @Override
        public void onSwitchAccount(LoginResult loginResult) {

        }

        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                case 2:
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ret", -1);
                        json.put("msg", "init fail");
                        gameWV.loadUrl("javascript:onJsCallback_Shizi('" + initType + "','" + json.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, "SDK Init failed, msg : " + msg);
                    break;
                case 5:
                    LogUtil.iT(TAG, "login falied code  " + code + "msg " + msg);
                    gameWV.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("ret", -1);
                                json.put("msg", "login fail");
                                gameWV.loadUrl("javascript:onJsCallback_Shizi('" + loginType + "','" + json.toString() + "')");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 11:
                    LogUtil.iT(TAG, "pay falied code  " + code + "msg " + msg);
                    gameWV.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("ret", -1);
                                json.put("msg", "pay fail");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            gameWV.loadUrl("javascript:onJsCallback_Shizi('" + payType + "','" + json.toString() + "')");
                        }
                    });
                    break;
                default:
                    Log.e(TAG, "code  " + code + "msg " + msg);
                    break;
            }
        }

        @Override
        public void onInitResult(InitResult result) {
            LogUtil.iT(TAG, "Init finish && Succ ");
            mInit = true;
            if (isInitSDK && mInit) {
                gameWV.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("ret", 0);
                            json.put("msg", "init success");
                            String deviceId = DeviceUtil.getIMEI(MainActivity.this);
                            if (!"unknown".equals(deviceId)) {
                                json.put("deviceId", deviceId);
                                json.put("imei", deviceId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.iT(TAG, "init call data = " + json.toString());
                        gameWV.loadUrl("javascript:onJsCallback_Shizi('" + initType + "','" + json.toString() + "')");
                    }
                });
            }
        }

        @Override
        public void onLogout() {
            // Each SDK logout is passed on as a logout reply with ret 0.
            Log.d(TAG, "SDK onLogout succ, msg : " + "退出登陆");
            gameWV.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ret", 0);
                        json.put("msg", "logoutSuccess");
                        gameWV.loadUrl("javascript:onJsCallback_Shizi('" + logoutType + "','" + json.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onLoginResult(LoginResult result) {
            LogUtil.iT(TAG, "login finish && Succ ");
            final String userId = result.getUid();
            gameWV.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ret", 0);
                        json.put("msg", "login success");
                        json.put("userId", userId);
                        json.put("token", result.getToken());
                        json.put("appId", result.getGameId());
                        json.put("channelId", result.getChannel());
                        gameWV.loadUrl("javascript:onJsCallback_Shizi('" + loginType + "','" + json.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * getIdentifier returns 0 when no resource of that type and name exists. The 0 is logged and
     * returned, and findViewById or setContentView then receives it.
     */
    private int getResourcesIdByName(String type, String name) {
        int resId = getResources().getIdentifier(name, type, this.getPackageName());
        if (resId == 0) {
            Log.e("SDK", "找不到" + type + "." + name);
        }
        return resId;
    }

    void callbackInit(){}

    /**
     * The SDK chooses the exit path. showExit asks the app to show its own confirm dialog,
     * onFinish exits at once, and onCancle does nothing.
     */
    public void exit() {

        CKSDK.getInstance().exitGame(new ExitIAPListener() {
            @Override
            public void showExit() {
                new AlertDialog.Builder(MainActivity.this).setMessage("退出游戏").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The SDK is released before finish and System.exit(0), which ends the
                        // whole process, not just this activity.
                        CKSDK.getInstance().release();
                        MainActivity.this.finish();
                        System.exit(0);
                    }

                }).create().show();
            }

            @Override
            public void onCancle() {

            }

            @Override
            public void onFinish() {
                CKSDK.getInstance().release();
                MainActivity.this.finish();
                System.exit(0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CKSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CKSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws; so the
        // window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The systemUiVisibility fields in the window attributes are set only from API 19, and the
        // decor view flags below are set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().setAttributes(params);
        }

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // The layout and the web view id are found by name at run time rather than through
        // compiled R constants.
        this.setContentView(getResourcesIdByName("layout", "activity_main"));
        gameWV = (GameWebView) findViewById(getResourcesIdByName("id", "gamewv"));
        CKUser.getInstance().setGameType(1,MainActivity.this);
        // The listener is set right after init, so an init result reported later reaches
        // icksdkListener.
        CKSDK.getInstance().init(this);
        //设置SDK回调监听器；init 立即结束的重复 activity 不接管
        if (!isFinishing()) {
            CKSDK.getInstance().setSDKListener(icksdkListener);
        }
        // The page address comes from the SDK parameters under the key "gameUrl".
        String gameUrl = CKSDK.getInstance().getSDKParams().getString("gameUrl");
        gameWV.loadUrl(gameUrl);
        LogUtil.iT(TAG, "gameUrl = " + gameUrl);
        // The name "NativeObjectToJs_Shizi" must match the object the page script calls.
        gameWV.addJavascriptInterface(new AndroidToJs(), "NativeObjectToJs_Shizi");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CKSDK.getInstance().onDestroy();
        LogUtil.iT(TAG, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CKSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CKSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CKSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CKSDK.getInstance().onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        CKSDK.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CKSDK.getInstance().onStart();
        if (mInit) {
            LogUtil.iT(TAG, "onStart to js");
            gameWV.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ret", 0);
                        json.put("change", "inScreen");
                        gameWV.loadUrl("javascript:onJsCallback_Shizi('" + screenChangeType + "','" + json.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CKSDK.getInstance().onStop();
        // The pair of onStart: going to the background after init sends screenChange with change
        // "outScreen".
        if (mInit) {
            LogUtil.iT(TAG, "onStop to js");
            gameWV.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ret", 0);
                        json.put("change", "outScreen");
                        gameWV.loadUrl("javascript:onJsCallback_Shizi('" + screenChangeType + "','" + json.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
