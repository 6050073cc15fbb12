/*
 * Builds RequestBean objects for the two calls the channel makes to the SDK's server. baseRequest
 * joins the server host from CKSDK with a path, then adds the app and channel ids, the sub ids and
 * the channel SDK's name. The login builder adds the channel's data object. The order builder also
 * adds the pay type and the product, price, extension and notify fields from PayParams.
 */
package com.ck.sdk.utils.net;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.bean.RequestBean;

import org.json.JSONObject;

/** Builds the channel's login and order requests to the CK server. */
public class RequestParamUtil {

    /** json holds what the channel returned at login (its sid). */
    public static RequestBean getLoginRequesBeanBySdkName(JSONObject json, String sdkName) {
        // The bean's URL is the host followed by /netpay/login, and data goes in as a nested
        // object next to the common fields.
        RequestBean bean = baseRequest("/netpay/login", sdkName);
        bean.addParam("data", json);
        return bean;
    }

    /** json holds the channel's account id. */
    public static RequestBean getPayRequesBeanBySdkName(JSONObject json, String sdkName, int payType, PayParams params) {
        // Same base as login, then the order fields, each read from params at this moment.
        RequestBean bean = baseRequest("/netpay/order", sdkName);
        bean.addParam("data", json);
        bean.addParam("payType", payType);
        bean.addParam("productId", params.getProductId());
        bean.addParam("productName", params.getProductName());
        bean.addParam("productDesc", params.getProductDesc());
        bean.addParam("price", params.getPrice());
        bean.addParam("extension", params.getExtension());
        bean.addParam("notifyUrl", params.getPayNotifyUrl());
        return bean;
    }

    private static RequestBean baseRequest(String path, String sdkName) {
        // The ids are read from the CKSDK singleton at call time, so a request built before they
        // are loaded carries whatever CKSDK holds then.
        CKSDK sdk = CKSDK.getInstance();
        RequestBean bean = new RequestBean();
        bean.setApiUrl(sdk.getOLHost() + path);
        bean.addParam("appId", sdk.getCKAppID());
        bean.addParam("channelId", sdk.getCurrChannel());
        bean.addParam("subAppId", sdk.getSubCKAppId());
        bean.addParam("subChannelId", sdk.getSubChannelID());
        bean.addParam("sdk", sdkName);
        return bean;
    }
}
