package com.elmetia.sgjhh5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;

import ckserver.CkServer;
import com.jalderen.aligames.R;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric as a person and the H5 page would: bridge calls, permission
 * answers, leaving and coming back, back; then lets the app's work finish and reports what it
 * showed. Used by the tests and by the start command.
 */
public class AppDriver {
    /**
     * A relative path, so it resolves against the working directory; the JVM has to start in the
     * folder that holds src.
     */
    public static final String CONFIG = "src/main/assets/ck_sdk_config.properties";
    /**
     * launch() sets the static field named instance to null in each of these classes, so a launch
     * starts with new SDK objects; a class without such a field makes launch() throw.
     */
    private static final String[] SINGLETONS = {"com.ck.sdk.CKSDK", "com.ck.sdk.UCOnlineSDK",
            "com.ck.sdk.plugin.CKUser", "com.ck.sdk.plugin.CKPay", "cn.uc.gamesdk.UCGameSdk"};
    /**
     * One server for the whole process, shared by all drivers; it is read and replaced only under
     * the class lock in server() and stopServer().
     */
    private static CkServer server;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /**
     * Number of PageRecorder.LOADED entries that news() has already reported.
     */
    private int pagesSeen;
    /**
     * ShadowToast.shownToastCount() at the last news() call that reported a toast.
     */
    private int toastsSeen;
    /**
     * Index into ShadowDialog.getShownDialogs() of the first dialog news() has not reported.
     */
    private int dialogsSeen;
    /**
     * Makes news() report "activity finishing" once per driver.
     */
    private boolean finishingSeen;
    /**
     * The last request passed to onRequestPermissionsResult, so a second answer to the same
     * request changes only the grant and delivers no second result.
     */
    private ShadowActivity.PermissionsRequest permissionAnswered;

    private AppDriver(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The CK server stand-in, on the port the settings name. */
    public static synchronized CkServer server() throws IOException {
        if (server == null) {
            Properties settings = new Properties();
            try (Reader in = new InputStreamReader(new FileInputStream(CONFIG), StandardCharsets.UTF_8)) {
                settings.load(in);
            }
            server = CkServer.start(URI.create(settings.getProperty("OLHost")).getPort());
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Starts MainActivity as a new process of the app would, beside a new CK server stand-in, and
     * lets its start finish.
     */
    public static AppDriver launch() throws Exception {
        // Stopping first means each launch gets a server with empty received lists and a fresh
        // order counter.
        stopServer();
        server();
        // Acts like a new process for these SDK classes, because state left by an earlier launch
        // would otherwise carry over.
        for (String name : SINGLETONS) {
            java.lang.reflect.Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // After this, callbacks() and answer() see only pages loaded since this launch.
        PageRecorder.LOADED.clear();
        // setup() runs the activity through create, start, post-create, resume and visible.
        AppDriver driver = new AppDriver(Robolectric.buildActivity(MainActivity.class).setup());
        driver.settle();
        return driver;
    }

    /** Destroys the activity and starts the game again in the same process. */
    public AppDriver startAgain() {
        // Neither LOADED nor the singletons are cleared here, and the new driver's cursors start
        // at zero, so its first news() lists the pages, latest toast and dialogs shown since
        // launch.
        controller.pause().stop().destroy();
        AppDriver driver = new AppDriver(Robolectric.buildActivity(MainActivity.class).setup());
        driver.settle();
        return driver;
    }

    /** Calls the bridge object the activity registered, as the page's JavaScript does. */
    public void page(String method, String argument) throws Exception {
        // The interface is found under the name the activity registered on the gamewv WebView.
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.gamewv)).getJavascriptInterface("NativeObjectToJs_Shizi");
        // The first public method with that name is taken, whatever its parameter count, and that
        // includes methods inherited from Object.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                // A method with parameters gets the argument as its only one, so it has to take a
                // single String; a wrong count makes invoke throw IllegalArgumentException, and a
                // throw inside the method arrives wrapped in InvocationTargetException.
                m.invoke(bridge, m.getParameterCount() == 0 ? new Object[0] : new Object[] {argument});
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("the bridge has no " + method);
    }

    /** Answers the permission prompt; allowed, the permission is granted. */
    public void answerPermission(boolean allow) {
        // Only this permission is granted or denied in the shadow application, whatever the
        // request asked for.
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(permission);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A request is answered only once; with no request yet, only the grant changes.
        if (request != null && request != permissionAnswered) {
            permissionAnswered = request;
            // Every permission in the request gets the same result, for example two requested
            // permissions with allow give two PERMISSION_GRANTED values.
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        settle();
    }

    public void leave() {
        controller.pause().stop();
        settle();
    }

    public void comeBack() {
        // Runs onRestart, onStart and onResume on the same activity.
        controller.restart().resume();
        settle();
    }

    public void back() {
        // Calls the handler directly rather than sending a key event.
        activity.onBackPressed();
        settle();
    }

    /** Clicks the button or text of that label in the dialog shown last. */
    public void click(String label) {
        // Searches from newest to oldest. If the newest showing dialog lacks the label, older
        // showing dialogs are searched, and the first match in any of them is clicked.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                for (TextView view : texts(dialogs.get(i).getWindow().getDecorView(), new ArrayList<>())) {
                    // The text must match exactly, case included; Buttons match because they are
                    // TextViews.
                    if (label.contentEquals(view.getText())) {
                        view.performClick();
                        settle();
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no dialog shows " + label);
    }

    /** Lets the app's work finish: the main thread's messages and the background tasks. */
    public void settle() {
        // Only this pool is watched, so work run on another executor is not waited for.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // After 15 seconds the method returns without any error, even if work is still running.
        long deadline = System.currentTimeMillis() + 15000;
        // It needs three passes in a row with the pool idle, 20 ms apart; any busy pass sets the
        // count back to zero.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            // This runs only messages due at the current looper time; delayed posts stay queued
            // unless the clock moves on.
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, leaving any pending work
                // unfinished.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The javascript: callbacks the page got, in order. */
    public static List<String> callbacks() {
        List<String> calls = new ArrayList<>();
        for (String url : PageRecorder.LOADED) {
            if (url.startsWith("javascript:")) {
                calls.add(url);
            }
        }
        return calls;
    }

    /** The JSON the page got last as that type of callback; null when none. */
    public static JSONObject answer(String type) throws JSONException {
        // For type "login" the prefix is "javascript:onJsCallback_Shizi('login','".
        String prefix = "javascript:onJsCallback_Shizi('" + type + "','";
        JSONObject last = null;
        for (String call : callbacks()) {
            if (call.startsWith(prefix)) {
                // Cuts off the prefix and the last two characters, so "…('login','{\"a\":1}')"
                // yields {"a":1}; a payload that is not JSON makes this throw JSONException.
                last = new JSONObject(call.substring(prefix.length(), call.length() - 2));
            }
        }
        return last;
    }

    /** What the app showed since the last call: callbacks, toasts, dialogs, opened pages. */
    public List<String> news() {
        List<String> news = new ArrayList<>();
        // Includes the javascript: callbacks as well as ordinary URLs, in load order.
        for (; pagesSeen < PageRecorder.LOADED.size(); pagesSeen++) {
            news.add("page: " + PageRecorder.LOADED.get(pagesSeen));
        }
        // Only the text of the newest toast is reported, even when several toasts were shown since
        // the last call.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            news.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Texts are read when news() runs, not when the dialog appeared, so a dialog already
        // dismissed may list fewer texts.
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            StringBuilder shown = new StringBuilder("dialog:");
            for (TextView view : texts(dialogs.get(dialogsSeen).getWindow().getDecorView(), new ArrayList<>())) {
                shown.append(" [").append(view.getText()).append(']');
            }
            news.add(shown.toString());
        }
        // getNextStartedActivity removes each intent it returns, so every started activity is
        // reported once.
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            news.add("opens: " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()));
        }
        // Reported on the first news() after finish() has been called.
        if (activity.isFinishing() && !finishingSeen) {
            finishingSeen = true;
            news.add("activity finishing");
        }
        return news;
    }

    private static List<TextView> texts(View view, List<TextView> found) {
        // The walk is depth-first in child order and keeps only shown views with non-empty text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
