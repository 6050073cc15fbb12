/*
 * Robolectric tests of role reports and custom events, each beginning logged in. submitExtraData
 * is expected to reach the channel SDK only for callType 1, but to reach the server's /netpay/role
 * for every callType, with the role under one-letter keys. postUserDefinedEvent posts to
 * /api/log/affair. Events that the server refuses, or never receives, stay in the event database,
 * which keptEventTypes reads straight from its file.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.files.SPUtil;
import com.elmetia.sgjhh5.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RoleEventTest {
    static final String ROLE = "{\"callType\":1,\"roleId\":\"r42\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
            + "\"roleCreateTime\":1700000000,\"zoneId\":\"s3\",\"zoneName\":\"Zone 3\"}";
    AppDriver app;

    @Before
    public void logIn() throws Exception {
        app = LoginTest.loggedIn();
    }

    long ucRoleReports() {
        // Counts the channel SDK's log lines that start with submitRoleData and uses them as the
        // record of role reports.
        return ShadowLog.getLogsForTag("UCGameSdk").stream().filter(log -> log.msg.startsWith("submitRoleData ")).count();
    }

    @Test
    public void roleDataReachesUcAndTheServerWithShortKeys() throws Exception {
        app.page("submitExtraData", ROLE);
        assertEquals(1, ucRoleReports());
        // The assertions below pin down which role value each one-letter key carries; for example,
        // d holds the role id and c holds USER_ID.
        JSONObject role = AppDriver.server().received("/netpay/role").get(0).getJSONObject("role");
        assertEquals(1001, role.getInt("a"));
        assertEquals(201, role.getInt("b"));
        assertEquals(SPUtil.getString(app.activity, "USER_ID", ""), role.getString("c"));
        assertEquals("r42", role.getString("d"));
        assertEquals("Hero", role.getString("f"));
        assertEquals("s3", role.getString("g"));
        assertEquals("12", role.getString("i"));
        // m carries the callType: 1 here and 2 in the next test.
        assertEquals(1, role.getInt("m"));
        // The role is also kept on CKUser, and later events read it from there as cp_role_id.
        assertEquals("r42", CKUser.getInstance().getExtraData().getRoleID());
    }

    @Test
    public void otherCallTypesSkipUcAndAnEmptyArgumentDoesNothing() throws Exception {
        // An empty argument sends nothing to /netpay/role.
        app.page("submitExtraData", "");
        assertEquals(List.of(), AppDriver.server().received("/netpay/role"));
        // callType 2 still reaches the server but never reaches the channel SDK.
        app.page("submitExtraData", ROLE.replace("\"callType\":1", "\"callType\":2"));
        assertEquals(0, ucRoleReports());
        assertEquals(2, AppDriver.server().received("/netpay/role").get(0).getJSONObject("role").getInt("m"));
    }

    List<Integer> keptEventTypes() {
        // Reads the event table read-only from its file; a missing file means no event was ever
        // kept.
        String path = app.activity.getDatabasePath(CkEventTool.DB_NAME).getPath();
        List<Integer> types = new ArrayList<>();
        if (!new java.io.File(path).exists()) {
            return types;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // ORDER BY id fixes the row order, so the types can be compared as a list.
        try (Cursor cursor = db.rawQuery("SELECT type FROM " + CkEventTool.TABLE + " ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                types.add(cursor.getInt(0));
            }
        } finally {
            db.close();
        }
        return types;
    }

    @Test
    public void userDefinedEventIsSentWithTheBaseFields() throws Exception {
        app.page("submitExtraData", ROLE);
        app.page("postUserDefinedEvent", "{\"eventName\":\"open_shop\",\"type\":1001}");
        JSONObject event = AppDriver.server().received("/api/log/affair").get(0).getJSONArray("events").getJSONObject(0);
        assertEquals("open_shop", event.getString("event_name"));
        assertEquals(1001, event.getInt("type"));
        // sid is this process's session id, taken from CKApplication.
        assertEquals(CKApplication.sessionId, event.getString("sid"));
        assertTrue(event.has("sid_index"));
        assertEquals(SPUtil.getString(app.activity, "USER_ID", ""), event.getString("user_id"));
        assertEquals("3.7.9_OL", event.getString("sdk_version_ck"));
        // first_startup_time is filled in from the first start, so it is above zero.
        assertTrue(event.getLong("first_startup_time") > 0);
        // The game has only just started, so less than a minute of runtime has passed.
        assertTrue(event.getLong("runtime_milliseconds") < 60000);
        // cp_role_id comes from the role submitted at the start of this test.
        assertEquals("r42", event.getString("cp_role_id"));
        assertTrue(event.has("os_version") && event.has("lang") && event.has("net_type"));
        // An event that was delivered leaves nothing in the database.
        assertEquals(List.of(), keptEventTypes());
    }

    @Test
    public void refusedOrUnsentEventsAreKeptInTheDatabase() throws Exception {
        // An empty eventName is refused by the server; then, with the server stopped, a second
        // event can't be sent at all.
        app.page("postUserDefinedEvent", "{\"eventName\":\"\",\"type\":1001}");
        AppDriver.stopServer();
        try {
            app.page("postUserDefinedEvent", "{\"eventName\":\"open_bag\",\"type\":1002}");
        } finally {
            AppDriver.server();
        }
        // Both events are kept, in the order they were posted.
        assertEquals(List.of(1001, 1002), keptEventTypes());
    }

    @Test
    public void accountCenterReachesThePluginWhichHasNone() throws Exception {
        app.page("showAccountCenter", "");
        // The channel plugin has no account center, so the call only logs that fact.
        assertTrue(ShadowLog.getLogsForTag("CKUserAdapter").stream()
                .anyMatch(log -> log.msg.equals("showAccountCenter is not supported by this channel")));
    }
}
