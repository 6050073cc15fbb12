package com.ck.sdk.utils.net;

import com.ck.sdk.bean.RequestBean;

/**
 * Sends a request to the CK server. The body goes as plain JSON: no cipher key ships with this
 * code.
 */
public class DesHttpPostUtil {
    public static String sendPost(RequestBean requestBean) {
        return PostHttp.sendPost(requestBean.getApiUrl(), requestBean.getParams());
    }
}
