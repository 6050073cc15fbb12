/*
 * Robolectric tests of payment started by the page's appleIn call, each beginning logged in. The
 * order is posted to /netpay/order. Whether the channel SDK then reports the payment as done is
 * set by the static UCGameSdk.paid flag. The @After method resets that flag so that one test's
 * value can't carry into the next. payAnswers keeps only the pay callbacks out of all the page's
 * answers.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.utils.files.SPUtil;
import com.elmetia.sgjhh5.AppDriver;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static final String ORDER = "{\"productId\":\"gem60\",\"price\":6,\"productName\":\"60 gems\","
            + "\"extension\":\"ext-1\",\"notifyUrl\":\"http://127.0.0.1:38271/game/notify\"}";
    AppDriver app;

    @Before
    public void logIn() throws Exception {
        app = LoginTest.loggedIn();
    }

    @After
    public void unpaid() {
        UCGameSdk.paid = false;
    }

    List<String> payAnswers() {
        // Matches on the event name inside the javascript: URL, so login and other answers are
        // left out.
        return AppDriver.callbacks().stream().filter(c -> c.contains("('pay'")).toList();
    }

    @Test
    public void unpaidPaymentOrdersOnTheServerAndFails() throws Exception {
        app.page("appleIn", ORDER);
        // The last order received is the one this test sent.
        List<JSONObject> orders = AppDriver.server().received("/netpay/order");
        JSONObject order = orders.get(orders.size() - 1);
        String userId = SPUtil.getString(app.activity, "USER_ID", "");
        // accountId is USER_ID cut at its last &: for uc0123456789ab&1001 the accountId is
        // uc0123456789ab.
        assertEquals(userId.substring(0, userId.lastIndexOf('&')), order.getJSONObject("data").getString("accountId"));
        assertEquals(141, order.getInt("payType"));
        assertEquals("gem60", order.getString("productId"));
        assertEquals(6, order.getInt("price"));
        assertEquals("ext-1", order.getString("extension"));
        assertEquals("http://127.0.0.1:38271/game/notify", order.getString("notifyUrl"));
        // The server order exists, but with paid false the channel reports failure, so the page
        // gets exactly one pay fail.
        assertEquals(List.of("javascript:onJsCallback_Shizi('pay','{\"ret\":-1,\"msg\":\"pay fail\"}')"), payAnswers());
    }

    @Test
    public void paidPaymentSucceedsOnceWithTheServersOrderInTwoDecimals() throws Exception {
        UCGameSdk.paid = true;
        app.page("appleIn", ORDER);
        assertEquals(List.of("javascript:onJsCallback_Shizi('pay','{\"ret\":0,\"msg\":\"pay success\"}')"), payAnswers());
        // The order id kept on CKPay starts with the app id 1001.
        String orderId = CKPay.getInstance().getPayParams().getOrderID();
        assertTrue(orderId, orderId.startsWith("1001"));
        assertTrue(ShadowLog.getLogsForTag("UCGameSdk").stream()
                .anyMatch(log -> log.msg.startsWith("answer event 7 ") && log.msg.contains(orderId)));
        // UCOnlineSDK logs the price 6 in two-decimal form, 6.00, as handed to the channel.
        assertTrue(ShadowLog.getLogsForTag("UCOnlineSDK").stream().anyMatch(log -> log.msg.endsWith("-->6.00")));
    }

    @Test
    public void refusedOrderFailsAndAnEmptyArgumentDoesNothing() throws Exception {
        // An empty argument must send no order and give no answer at all.
        app.page("appleIn", "");
        assertEquals(List.of(), AppDriver.server().received("/netpay/order"));
        assertEquals(List.of(), payAnswers());
        // A price of 0 is refused, and the page gets a single pay fail.
        app.page("appleIn", ORDER.replace("\"price\":6", "\"price\":0"));
        assertEquals(List.of("javascript:onJsCallback_Shizi('pay','{\"ret\":-1,\"msg\":\"pay fail\"}')"), payAnswers());
    }
}
