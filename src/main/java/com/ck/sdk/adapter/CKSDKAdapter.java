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
import com.ck.sdk.utils.net.BaseAsyncTask;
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

    /** The "data" of a reply whose resultCode is 0; null for a refusal or no reply. */
    private static JSONObject acceptedData(String reply) {
        if (reply == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(reply);
            return json.optInt("resultCode", -1) == 0 ? json.optJSONObject("data") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Posts the channel's login to the CK server and keeps the user id it returns. */
    public class LoginHttpAsyncTask extends BaseAsyncTask<RequestBean, Void, String> {

        public LoginHttpAsyncTask(Activity activity) {
            super(activity, false, false);
        }

        @Override
        protected String doInBackground(RequestBean... params) {
            return DesHttpPostUtil.sendPost(params[0]);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            LogUtil.iT(TAG, "login reply: " + reply);
            JSONObject data = acceptedData(reply);
            if (data == null) {
                onLoginFail("login refused: " + reply);
                return;
            }
            String userId = data.optString("userId");
            SPUtil.setString(mContext, "USER_ID", userId);
            CKSDK sdk = CKSDK.getInstance();
            sdk.onLoginResult(new LoginResult(userId, data.optString("token"), sdk.getCKAppID(), sdk.getCurrChannel()));
        }
    }

    /** Asks the CK server for an order and hands it to parseOrderInfo. */
    public class GetOrderHttpAsyncTask extends BaseAsyncTask<RequestBean, Void, String> {
        private final RequestBean requestBean;

        public GetOrderHttpAsyncTask(Activity activity, RequestBean requestBean) {
            super(activity, false, false);
            this.requestBean = requestBean;
        }

        @Override
        protected String doInBackground(RequestBean... params) {
            return DesHttpPostUtil.sendPost(params[0]);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            LogUtil.iT(TAG, "order reply: " + reply);
            JSONObject data = acceptedData(reply);
            if (data == null) {
                onPayFail("order refused: " + reply);
                return;
            }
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
    }
}
