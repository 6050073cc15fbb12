/*
 * Exposes the CKSDK user interface for UC by handing every call to the shared UCOnlineSDK
 * instance; constructing it starts UC initialisation with the activity and CKSDK's SDK parameters.
 */
package com.ck.sdk;

import android.app.Activity;

import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;

public class UCOnlineUser extends CKUserAdapter {
	private Activity context;

	public UCOnlineUser(Activity activity) {
		context = activity;
		UCOnlineSDK.getInstance().initSDK(context, CKSDK.getInstance().getSDKParams());
	}



	@Override
	public boolean isSupportLogout() {
		// Logout is supported through UCOnlineSDK.logout.
		return true;
	}

	@Override
	public void login() {
		UCOnlineSDK.getInstance().login();
	}

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		UCOnlineSDK.getInstance().submitExtraData(userExtraData);
	}

	@Override
	public void exit(ExitIAPListener exitIAPListener) {
		UCOnlineSDK.getInstance().exit(exitIAPListener);
	}

	@Override
	public void logout() {
		UCOnlineSDK.getInstance().logout();
	}

}
