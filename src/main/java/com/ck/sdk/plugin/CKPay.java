package com.ck.sdk.plugin;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.UCOnlineSDK;

public class CKPay {
    private static CKPay instance;
    private PayParams payParams;

    private CKPay() {
    }

    public static CKPay getInstance() {
        if (instance == null) {
            instance = new CKPay();
        }
        return instance;
    }

    public void pay(PayParams params) {
        payParams = params;
        UCOnlineSDK.getInstance().pay(CKSDK.getInstance().getContext(), params);
    }

    /** The params of the last payment, with its order id once the CK server gave one. */
    public PayParams getPayParams() {
        return payParams;
    }
}
