package com.ck.sdk.plugin;

import android.app.Activity;

import com.ck.sdk.CKSDK;
import com.ck.sdk.CKUserAdapter;
import com.ck.sdk.UCOnlineUser;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;

import java.util.HashMap;

/**
 * The game's user calls, passed to the channel plugin once it exists.
 */
public class CKUser {
    private static CKUser instance;
    private CKUserAdapter userPlugin;
    private UserExtraData extraData;

    private CKUser() {
    }

    public static CKUser getInstance() {
        if (instance == null) {
            instance = new CKUser();
        }
        return instance;
    }

    /** Creates the channel plugin, which starts the channel's init. */
    public void init(Activity activity) {
        userPlugin = new UCOnlineUser(activity);
    }

    public void setGameType(int gameType, Activity activity) {
        CKSDK.getInstance().setGameType(gameType);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void submitExtraData(UserExtraData data) {
        extraData = data;
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
        SubmitExtraDataUtil.submitExtraData(data, data.getCallType());
    }

    public UserExtraData getExtraData() {
        return extraData;
    }

    public void showAccountCenter() {
        if (userPlugin != null) {
            userPlugin.showAccountCenter();
        }
    }

    /** Sends the page's own event, its name in the event's extra fields. */
    public void postUserDefinedEvent(int type, String eventName) {
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("event_name", eventName);
        SubmitExtraDataUtil.submitOrSaveData(null, type, null, null, null, null, extra);
    }

    public void exit(ExitIAPListener listener) {
        if (userPlugin != null) {
            userPlugin.exit(listener);
        } else {
            listener.showExit();
        }
    }

    /** The user id the CK server gave at login. */
    public static String getUserId() {
        return SPUtil.getString(CKSDK.getInstance().getApplication(), "USER_ID", "");
    }
}
