/*
 * A request to the CK server. DesHttpPostUtil.sendPost posts it, and callers add body fields
 * through addParam.
 */
package com.ck.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A request to the CK server: its address and its JSON body. */
public class RequestBean {
    private String apiUrl;
    private final JSONObject params = new JSONObject();

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public JSONObject getParams() {
        return params;
    }

    /**
     * JSONObject.put rejects a null key or a non-finite number. That checked error is rethrown
     * unchecked, so callers need no try block.
     */
    public void addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
