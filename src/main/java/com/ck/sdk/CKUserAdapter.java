package com.ck.sdk;

import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.utils.LogUtil;

/**
 * Base of a channel's user plugin; a channel overrides what it supports.
 */
public abstract class CKUserAdapter {
    private static final String TAG = CKUserAdapter.class.getSimpleName();

    public abstract void login();

    public void logout() {
        LogUtil.iT(TAG, "logout is not supported by this channel");
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    /** Without a channel exit, the game shows its own dialog. */
    public void exit(ExitIAPListener listener) {
        listener.showExit();
    }

    public boolean isSupportLogout() {
        return false;
    }

    public void showAccountCenter() {
        LogUtil.iT(TAG, "showAccountCenter is not supported by this channel");
    }
}
