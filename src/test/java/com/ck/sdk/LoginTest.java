/*
 * Robolectric tests of login through the channel SDK and the server's /netpay/login call, plus
 * setup shared with the other test classes. initialised launches the game with the phone-state
 * permission granted so that init completes; loggedIn also sends the page's login call. The page's
 * answers are read back as javascript: URLs that call onJsCallback_Shizi with an event name and a
 * JSON result, as LOGIN_FAIL shows.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.RequestParamUtil;
import com.elmetia.sgjhh5.AppDriver;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String LOGIN_FAIL = "javascript:onJsCallback_Shizi('login','{\"ret\":-1,\"msg\":\"login fail\"}')";

    static AppDriver initialised() throws Exception {
        StartAndInitTest.grantPhoneState();
        return AppDriver.launch();
    }

    static AppDriver loggedIn() throws Exception {
        AppDriver app = initialised();
        app.page("login", "");
        return app;
    }

    @Test
    public void loginGivesThePageTheServersUserAndTheSettingsIds() throws Exception {
        AppDriver app = loggedIn();
        // The channel's sid reaches the server inside the data object that RequestParamUtil
        // builds.
        String sid = AppDriver.server().received("/netpay/login").get(0).getJSONObject("data").getString("sid");
        assertTrue(sid.startsWith("sid_"));
        String userId = SPUtil.getString(app.activity, "USER_ID", "");
        // USER_ID joins the user the server returned to the app id with &, for example
        // uc0123456789ab&1001.
        assertTrue(userId, userId.matches("uc[0-9a-f]{12}&1001"));
        JSONObject login = AppDriver.answer("login");
        assertEquals(0, login.getInt("ret"));
        assertEquals("login success", login.getString("msg"));
        assertEquals(userId, login.getString("userId"));
        assertTrue(login.getString("token").matches("[0-9a-f]{32}"));
        assertEquals(1001, login.getInt("appId"));
        assertEquals(201, login.getInt("channelId"));
    }

    @Test
    public void refusedOrUnansweredLoginFails() throws Exception {
        AppDriver app = initialised();
        JSONObject emptySid = new JSONObject().put("sid", "");
        // Sends an empty sid straight to the server, bypassing the page; the test expects this
        // refused login to produce the first failure callback.
        UCOnlineSDK.getInstance().new LoginHttpAsyncTask(app.activity)
                .execute(RequestParamUtil.getLoginRequesBeanBySdkName(emptySid, "uc"));
        app.settle();
        // With the server stopped, the page's login gets no reply; finally calls
        // AppDriver.server() again whether or not the login throws.
        AppDriver.stopServer();
        try {
            app.page("login", "");
        } finally {
            AppDriver.server();
        }
        // The refused login and the unanswered one give the same callback, and neither stores a
        // user id.
        assertEquals(List.of(LOGIN_FAIL, LOGIN_FAIL), AppDriver.callbacks());
        assertEquals("", SPUtil.getString(app.activity, "USER_ID", ""));
    }

    @Test
    public void loginBeforeInitOnlyWarns() throws Exception {
        // Launched without granting the permission, so init hasn't finished; login then only
        // toasts and sends nothing.
        AppDriver app = AppDriver.launch();
        app.page("login", "");
        assertEquals("初始化失败，请检查网络或重启游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), AppDriver.server().received("/netpay/login"));
        assertNull(AppDriver.answer("login"));
    }

    @Test
    public void logoutOnTheUcSideReachesThePage() throws Exception {
        AppDriver app = loggedIn();
        UCOnlineSDK.getInstance().logout();
        app.settle();
        assertEquals("{\"ret\":0,\"msg\":\"logoutSuccess\"}", AppDriver.answer("logout").toString());
    }
}
