/*
 * Robolectric tests for operating activities and for the account cache. requestActivity starts
 * from an initialised game and runs GetActivitiesHttpAsyncTask for one activity id before the
 * checks. Activity 1 is expected to open a full-screen OperatingDialog, while id 7 only shows a
 * toast. The cache test switches the shadowed external storage state. It checks that values are
 * read back only while storage is mounted, and that a file which isn't JSON reads as empty.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;

import com.ck.sdk.utils.files.SDAccountFileUtils;
import com.ck.sdk.utils.files.SDAccountSaveUtils;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.GetActivitiesHttpAsyncTask;
import com.ck.sdk.widget.OperatingDialog;
import com.elmetia.sgjhh5.AppDriver;
import com.jalderen.aligames.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesAndCacheTest {

    /**
     * The page's init has already finished here, because initialised grants the phone-state
     * permission before launch.
     */
    AppDriver requestActivity(String activityId) throws Exception {
        AppDriver app = LoginTest.initialised();
        new GetActivitiesHttpAsyncTask<String>(app.activity, true).execute(new JSONObject().put("activityId", activityId));
        app.settle();
        return app;
    }

    @Test
    public void aNamedActivityOpensFullScreenWithTheGamesParams() throws Exception {
        // Seeds a stored list holding activity 9 along with its cached body. Requesting activity 1
        // must drop both, which leaves the list as "1:".
        SPUtil.setString(RuntimeEnvironment.getApplication(), "operational_activities", "9:");
        SPUtil.setString(RuntimeEnvironment.getApplication(), "9", "{}");
        AppDriver app = requestActivity("1");
        assertEquals("", SPUtil.getString(app.activity, "9", ""));
        assertEquals("1:", SPUtil.getString(app.activity, "operational_activities", ""));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OperatingDialog && dialog.isShowing());
        // Full screen here means the dialog window's width equals the display's width.
        assertEquals(app.activity.getWindowManager().getDefaultDisplay().getWidth(), dialog.getWindow().getAttributes().width);
        WebView web = dialog.findViewById(R.id.web_operation);
        // User, role and server ids are empty because this flow neither logs in nor submits a
        // role; the app and channel ids come from the SDK settings.
        assertEquals("http://127.0.0.1:38271/activity/1.html?ckAppId=1001&subCkAppId=1001&channelId=201"
                + "&userId=&roleId=&serverId=&language=en-US", shadowOf(web).getLastLoadedUrl());
        // The close button must dismiss the dialog.
        dialog.findViewById(R.id.iv_operation_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnknownActivityShowsTheAbnormalEventToast() throws Exception {
        requestActivity("7");
        assertEquals("活动不存在或已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof OperatingDialog);
    }

    @Test
    public void accountCacheKeepsEachKeyInOneFileOnMountedStorage() {
        Context context = RuntimeEnvironment.getApplication();
        // Values are expected to be read back only while storage reports mounted; further down,
        // with storage removed, an email that was set is not read back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SDAccountSaveUtils.setUsername(context, "alice");
        SDAccountSaveUtils.setToken(context, "t1");
        assertEquals("alice", SDAccountSaveUtils.getUsername(context));
        assertEquals("t1", SDAccountSaveUtils.getToken(context));
        // An auth status that was never set reads as "0", not as empty.
        assertEquals("0", SDAccountSaveUtils.getUserAuthStatus(context));
        // remove reports true, and afterwards the token reads as empty.
        assertTrue(SDAccountSaveUtils.remove(context, "ckaccount_user_token"));
        assertEquals("", SDAccountSaveUtils.getToken(context));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SDAccountSaveUtils.setEmail(context, "a@b.c");
        assertEquals("", SDAccountSaveUtils.getEmail(context));

        // writeByFileNameToSD doesn't look at the storage state, so this replaces the file with
        // text that isn't JSON; the username set above then reads as empty instead of failing.
        SDAccountFileUtils.getInstance().writeByFileNameToSD(context, "not json");
        assertEquals("", SDAccountSaveUtils.getUsername(context));
    }
}
