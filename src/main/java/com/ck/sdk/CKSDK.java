/*
 * A singleton that holds the SDK's shared state: the current activity, the application, the
 * settings read from assets, the game's listener and the lifecycle callbacks. init(activity) must
 * run first, because it sets the context and the settings that every getter and later step reads.
 * After the permission step, onInitRequestPermissonResult creates the channel user plugin with
 * that context. Outcome calls such as onResult and onLoginResult reach the game's listener only
 * while one is set. The activity's lifecycle calls are passed to each registered
 * ActivityCallbackAdapter, walking a copy of the list.
 */
package com.ck.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.PermissionUtil;
import com.ck.sdk.utils.files.SPUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Entry of the CK SDK: holds the activity, the settings and the game's listener, and passes the
 * activity's lifecycle on to every registered callback.
 */
public class CKSDK {
    /**
     * Tag for LogUtil, which writes only in debug builds.
     */
    private static final String TAG = CKSDK.class.getSimpleName();
    private static final String CONFIG_FILE = "ck_sdk_config.properties";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CKSDK instance;

    private Activity context;
    private Application application;
    private SDKParams sdkParams;
    private ICKSDKListener listener;
    /**
     * Duplicates are kept out by setActivityCallback. release empties this list.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();
    /**
     * Bound to the main looper, so runnables posted through runOnMainThread run on the UI thread
     * whatever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int gameType;

    private CKSDK() {
    }

    public static CKSDK getInstance() {
        if (instance == null) {
            instance = new CKSDK();
        }
        return instance;
    }

    /**
     * The previous activity is kept so it can be restored below. The settings load before the
     * start times and permissions are set up.
     */
    public void init(Activity activity) {
        Activity running = context;
        context = activity;
        application = activity.getApplication();
        sdkParams = loadParams(activity);
        long now = System.currentTimeMillis();
        // The stored value is 0 only before any start has been recorded, so this key holds the
        // very first start. For example, a first init at time 1000 sets both keys to 1000, and a
        // later init at 5000 updates only currentStartTime.
        if (SPUtil.getLong(activity, "userFirstStartTime", 0L) == 0L) {
            SPUtil.setLong(activity, "userFirstStartTime", now);
        }
        SPUtil.setLong(activity, "currentStartTime", now);
        PermissionUtil.initPersion(activity);
        if (activity.isFinishing() && running != null) {
            // A repeat that the init finished at once leaves the game to the running activity.
            context = running;
        }
    }

    /**
     * A missing file or a read error is logged, and the values read so far are returned, possibly
     * none. In that case getString gives null and getInt gives 0 for the missing keys.
     */
    private SDKParams loadParams(Activity activity) {
        Properties values = new Properties();
        try {
            InputStream in = activity.getAssets().open(CONFIG_FILE);
            values.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            LogUtil.iT(TAG, "cannot read " + CONFIG_FILE + ": " + e);
        }
        return new SDKParams(values);
    }

    /** The permission step is settled: the channel plugin is created, which starts its init. */
    public void onInitRequestPermissonResult(InitResult result) {
        CKUser.getInstance().init(context);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getOLHost() {
        // Reads sdkParams, so this and the getters below need init to have run first. Until then
        // sdkParams is null.
        return sdkParams.getString("OLHost");
    }

    public int getCKAppID() {
        return sdkParams.getInt("CKAppID");
    }

    public int getCurrChannel() {
        return sdkParams.getInt("CurrChannel");
    }

    public int getSubCKAppId() {
        return sdkParams.getInt("SubCKAppId");
    }

    public int getSubChannelID() {
        return sdkParams.getInt("SubChannelID");
    }

    public String getAID() {
        return sdkParams.getString("AID");
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public boolean isOnlineGame() {
        // Only type 1 counts as online. Any other value, including the default 0 before
        // setGameType runs, does not.
        return gameType == 1;
    }

    public void setSDKListener(ICKSDKListener listener) {
        this.listener = listener;
    }

    /** Adds a callback; one already added is kept once. */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // Posts without waiting, so the runnable runs after the caller returns, even when the
        // caller is already on the main thread.
        mainHandler.post(runnable);
    }

    public void exitGame(ExitIAPListener exitListener) {
        CKUser.getInstance().exit(exitListener);
    }

    /** Drops the game's listener and the lifecycle callbacks when the game ends. */
    public void release() {
        listener = null;
        activityCallbacks.clear();
    }

    /**
     * Logged whether or not a listener is set. A result that arrives while no listener is set, for
     * example after release, is dropped.
     */
    public void onResult(int code, String msg) {
        LogUtil.iT(TAG, "onResult code=" + code + " msg=" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onInitResult(InitResult result) {
        if (listener != null) {
            listener.onInitResult(result);
        }
    }

    public void onLoginResult(LoginResult result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onPayResult(PayResult result) {
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    /** A copy, so that a callback may add another while the calls go round. */
    private List<ActivityCallbackAdapter> callbacks() {
        return new ArrayList<ActivityCallbackAdapter>(activityCallbacks);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onNewIntent(intent);
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onPause();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onResume();
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onStart();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : callbacks()) {
            callback.onStop();
        }
    }
}
