/*
 * Robolectric tests of starting the game activity and initialising the SDK, driven through
 * AppDriver. They cover the phone-state permission being granted, refused, refused for good, and
 * refused when ForceOpenPersion is 0. They also cover no network at start, pausing and resuming
 * with several activity callbacks, a relaunch brought to the front, a second start in one process,
 * and exit through the back key. Page calls go in with app.page, and answers are read back as
 * javascript: URLs. LoginTest also uses grantPhoneState.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ck.sdk.utils.files.SPUtil;
import com.elmetia.sgjhh5.AppDriver;
import com.elmetia.sgjhh5.MainActivity;
import com.elmetia.sgjhh5.other.GameWebView;
import com.jalderen.aligames.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndInitTest {
    /**
     * The page's answer to initsdk once init has succeeded.
     */
    static final String INIT_OK = "javascript:onJsCallback_Shizi('init','{\"ret\":0,\"msg\":\"init success\"}')";

    static void grantPhoneState() {
        // Granting the permission on the shadow application before launch lets the permission
        // check pass at once, so init runs without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void startsFullScreenOnTheGameAndAnswersAnEarlyInitsdkOncePermissionIsAllowed() throws Exception {
        AppDriver app = AppDriver.launch();
        // The window must carry FLAG_FULLSCREEN from launch.
        assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        WebView game = app.activity.findViewById(R.id.gamewv);
        assertTrue(game instanceof GameWebView);
        assertTrue(game.getSettings().getJavaScriptEnabled());
        // The game page is loaded into the GameWebView, and the permission is asked for right
        // away.
        assertEquals("http://127.0.0.1:38271/h5/index.html", shadowOf(game).getLastLoadedUrl());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(app.activity).getLastRequestedPermission().requestedPermissions[0]);

        // An initsdk that arrives before the permission is answered gets no reply yet; the reply
        // comes once the permission is allowed and init finishes.
        app.page("initsdk", "x");
        assertEquals(List.of(), AppDriver.callbacks());
        app.answerPermission(true);
        assertEquals(List.of(INIT_OK), AppDriver.callbacks());
    }

    @Test
    public void initsdkAfterInitIsAnsweredAtOnce() throws Exception {
        grantPhoneState();
        AppDriver app = AppDriver.launch();
        // Finishing init at launch sends nothing by itself; the page hears init success only when
        // it asks.
        assertEquals(List.of(), AppDriver.callbacks());
        app.page("initsdk", "x");
        assertEquals(List.of(INIT_OK), AppDriver.callbacks());
    }

    @Test
    public void ucInitFailureGivesThePageInitFail() throws Exception {
        AppDriver app = AppDriver.launch();
        // A UCGameId of 0 makes the channel init fail; it is set before the permission is
        // answered, and answering is what starts init.
        CKSDK.getInstance().getSDKParams().values.setProperty("UCGameId", "0");
        app.answerPermission(true);
        assertEquals(List.of("javascript:onJsCallback_Shizi('init','{\"ret\":-1,\"msg\":\"init fail\"}')"),
                AppDriver.callbacks());
    }

    @Test
    public void permissionRefusedForGoodShowsTheDialogUntilItIsGranted() throws Exception {
        // Marking the phone-state request as not the first makes launch show the dialog with the
        // 设置 and 继续游戏 buttons instead of asking.
        SPUtil.setBoolean(RuntimeEnvironment.getApplication(), "isFirstRequestReadPhoneState", false);
        AppDriver app = AppDriver.launch();
        assertTrue(app.news().contains("dialog: [设置] [继续游戏]"));

        app.click("设置");
        Intent settings = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this app's own details page, found by its package.
        assertEquals("package:com.jalderen.aligames", settings.getDataString());

        app.click("继续游戏");
        // Going on without the permission only shows a toast; initsdk still gets no answer after
        // that.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("因不允许获取手机识别码"));
        app.page("initsdk", "x");
        assertEquals(List.of(), AppDriver.callbacks());

        // Once the permission is granted, pressing continue again lets init finish and answer the
        // initsdk still waiting.
        grantPhoneState();
        app.click("继续游戏");
        assertEquals(List.of(INIT_OK), AppDriver.callbacks());
    }

    @Test
    public void refusedWithoutForceOpenInitGoesOn() throws Exception {
        AppDriver app = AppDriver.launch();
        // With ForceOpenPersion at 0, a refused permission doesn't hold init back.
        CKSDK.getInstance().getSDKParams().values.setProperty("ForceOpenPersion", "0");
        app.answerPermission(false);
        app.page("initsdk", "x");
        assertEquals(List.of(INIT_OK), AppDriver.callbacks());
    }

    @Test
    public void noNetworkAtStartAsksForSettingsAndChecksAgainOnReturn() throws Exception {
        grantPhoneState();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at launch, an alert asks the user to set up the network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver app = AppDriver.launch();
        assertEquals("网络未连接,请设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The relaunch on top ends by itself, and the 设置 click that follows still goes to the
        // first activity's alert.
        relaunchBroughtToFront(app);
        app.click("设置");
        // Settings is opened for a result; returning from it with a connected network lets init
        // run and answer.
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, started.intent.getAction());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        app.settle();
        app.page("initsdk", "x");
        assertEquals(List.of(INIT_OK), AppDriver.callbacks());

        // A result for another request code must not start init again, so ucInits stays at 1.
        Intent payScreen = new Intent("pay");
        app.activity.startActivityForResult(payScreen, 5);
        shadowOf(app.activity).receiveResult(payScreen, Activity.RESULT_OK, null);
        app.settle();
        assertEquals(1, ucInits());
    }

    /** Records the lifecycle calls that reach it. */
    static class Recorder extends ActivityCallbackAdapter {
        final List<String> seen;
        final String name;

        Recorder(String name, List<String> seen) {
            this.name = name;
            this.seen = seen;
        }

        @Override
        public void onPause() {
            seen.add(name + " pause");
        }

        @Override
        public void onStop() {
            seen.add(name + " stop");
        }

        @Override
        public void onStart() {
            seen.add(name + " start");
        }
    }

    @Test
    public void leavingAndComingBackTellsThePageAndEveryCallback() throws Exception {
        grantPhoneState();
        AppDriver app = AppDriver.launch();
        List<String> seen = new ArrayList<>();
        // Both callbacks stay registered and receive each event in the order they were added.
        CKSDK.getInstance().setActivityCallback(new Recorder("a", seen));
        CKSDK.getInstance().setActivityCallback(new Recorder("b", seen));
        // Leaving gives pause and then stop to each callback, and coming back gives start; the
        // page hears outScreen and then inScreen.
        app.leave();
        app.comeBack();
        assertEquals(List.of("a pause", "b pause", "a stop", "b stop", "a start", "b start"), seen);
        assertEquals(List.of("javascript:onJsCallback_Shizi('screenChange','{\"ret\":0,\"change\":\"outScreen\"}')",
                "javascript:onJsCallback_Shizi('screenChange','{\"ret\":0,\"change\":\"inScreen\"}')"),
                AppDriver.callbacks());
    }

    /** The launcher starts MainActivity again on top of the running one; the system ends the repeat. */
    static void relaunchBroughtToFront(AppDriver app) {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a start that only brings the task forward;
        // MainActivity must be finishing right after create.
        Intent again = new Intent(app.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, again).create();
        app.settle();
        assertTrue(second.get().isFinishing());
        // The repeat is destroyed and the queue settled, so callers can check that the first
        // activity still holds the game.
        second.destroy();
        app.settle();
    }

    static long ucInits() {
        // Counts log lines starting with "answer event 1 ", which the tests use as the number of
        // channel inits.
        return ShadowLog.getLogsForTag("UCGameSdk").stream().filter(log -> log.msg.startsWith("answer event 1 ")).count();
    }

    @Test
    public void broughtToFrontRelaunchFinishesAtOnceAndTheFirstActivityKeepsTheGame() throws Exception {
        grantPhoneState();
        AppDriver app = AppDriver.launch();
        relaunchBroughtToFront(app);
        // The relaunch didn't start a second init.
        assertEquals(1, ucInits());
        // CKSDK keeps the first activity as its context after the repeat is gone.
        assertSame(app.activity, CKSDK.getInstance().getContext());

        app.page("login", "");
        WebView game = app.activity.findViewById(R.id.gamewv);
        // Login still answers on the first activity's game view.
        assertTrue(shadowOf(game).getLastLoadedUrl().startsWith("javascript:onJsCallback_Shizi('login','{\"ret\":0,"));
        // The exit dialog must sit on the first activity, which is found by unwrapping
        // ContextWrappers from the dialog's context.
        app.back();
        Context shownOn = ShadowAlertDialog.getLatestAlertDialog().getContext();
        while (!(shownOn instanceof Activity)) {
            shownOn = ((ContextWrapper) shownOn).getBaseContext();
        }
        assertSame(app.activity, shownOn);
    }

    @Test
    public void aGameStartedAgainInTheSameProcessIsInitialisedAgain() throws Exception {
        grantPhoneState();
        // The new activity from startAgain must answer initsdk, so init ran again despite the SDK
        // state left over from the first start.
        AppDriver again = AppDriver.launch().startAgain();
        again.page("initsdk", "x");
        assertEquals(INIT_OK, shadowOf((WebView) again.activity.findViewById(R.id.gamewv)).getLastLoadedUrl());
    }

    @Test
    public void backAsksUcToConfirmAndConfirmReleasesTheSdkAndFinishes() throws Exception {
        grantPhoneState();
        AppDriver app = AppDriver.launch();
        app.back();
        assertEquals("确定退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancel keeps the game running.
        app.click("取消");
        assertFalse(app.activity.isFinishing());

        List<String> seen = new ArrayList<>();
        // Registered before exiting, so the check at the end can show that no event reaches it
        // after release.
        CKSDK.getInstance().setActivityCallback(new Recorder("a", seen));
        app.back();
        // The SecurityManager refuses only System.exit and lets every other permission check pass,
        // so ending the process turns into an exception carrying the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Choosing 退出 releases the SDK, finishes the activity and calls System.exit(0).
            app.click("退出");
            fail("the game should end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Cleared in finally whatever happened, so the tests that follow run without it.
            System.setSecurityManager(null);
        }
        assertTrue(app.activity.isFinishing());
        // After release, the registered callback hears nothing, even from a direct onPause.
        CKSDK.getInstance().onPause();
        assertEquals(List.of(), seen);
    }
}
