package com.ck.sdk.adapter;

import android.app.Activity;

import com.ck.sdk.CKSDK;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.ChildThreadAsyncTask;
import com.ck.sdk.utils.net.DesHttpPostUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a channel adapter: reports login and pay outcomes to CKSDK, and talks to the CK server
 * for the login check and the order.
 */
public abstract class CKSDKAdapter {
    private static final String TAG = CKSDKAdapter.class.getSimpleName();

    public abstract void login();

    public abstract void exit(ExitIAPListener exitIAPListener);

    public abstract void submitExtraData(UserExtraData extraData);

    /** Opens the channel's payment for the order the CK server created. */
    public abstract void parseOrderInfo(RequestBean requestBean, HashMap<String, String> resultMap);

    public void onLoginFail(String msg) {
        CKSDK.getInstance().onResult(5, msg);
    }

    public void onPayFail(String msg) {
        CKSDK.getInstance().onResult(11, msg);
    }

    public void onPaySuccess(PayParams params) {
        CKSDK.getInstance().onPayResult(new PayResult(params));
    }

    /**
     * Posts one request to the CK server; onAccepted gets the "data" of a reply whose resultCode
     * is 0, onRefused a refusal or no reply.
     */
    private abstract class ServerTask extends ChildThreadAsyncTask<RequestBean, Void, String> {

        ServerTask(Activity activity) {
            super(activity);
        }

        @Override
        protected String doInBackground(RequestBean... params) {
            return DesHttpPostUtil.sendPost(params[0]);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            LogUtil.iT(TAG, "reply: " + reply);
            JSONObject data = null;
            try {
                JSONObject json = new JSONObject(reply == null ? "{}" : reply);
                data = json.optInt("resultCode", -1) == 0 ? json.optJSONObject("data") : null;
            } catch (JSONException e) {
                LogUtil.iT(TAG, "reply is no JSON: " + e);
            }
            if (data == null) {
                onRefused(reply);
            } else {
                onAccepted(data);
            }
        }

        abstract void onAccepted(JSONObject data);

        abstract void onRefused(String reply);
    }

    /** Posts the channel's login to the CK server and keeps the user id it returns. */
    public class LoginHttpAsyncTask extends ServerTask {

        public LoginHttpAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        void onAccepted(JSONObject data) {
            String userId = data.optString("userId");
            SPUtil.setString(mContext, "USER_ID", userId);
            CKSDK sdk = CKSDK.getInstance();
            sdk.onLoginResult(new LoginResult(userId, data.optString("token"), sdk.getCKAppID(), sdk.getCurrChannel()));
        }

        @Override
        void onRefused(String reply) {
            onLoginFail("login refused: " + reply);
        }
    }

    /** Asks the CK server for an order and hands it to parseOrderInfo. */
    public class GetOrderHttpAsyncTask extends ServerTask {
        private final RequestBean requestBean;

        public GetOrderHttpAsyncTask(Activity activity, RequestBean requestBean) {
            super(activity);
            this.requestBean = requestBean;
        }

        @Override
        void onAccepted(JSONObject data) {
            HashMap<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("orderId", data.optString("orderId"));
            resultMap.put("callBackUrl", data.optString("callBackUrl"));
            resultMap.put("sign", data.optString("sign"));
            PayParams payParams = CKPay.getInstance().getPayParams();
            if (payParams != null) {
                payParams.setOrderID(data.optString("orderId"));
            }
            parseOrderInfo(requestBean, resultMap);
        }

        @Override
        void onRefused(String reply) {
            onPayFail("order refused: " + reply);
        }
    }
}
