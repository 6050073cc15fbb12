/*
 * The game implements this to hear the SDK's outcomes: init, login, account switch, logout,
 * payment, real-name check, and plain code/message results.
 */
package com.ck.sdk;

public interface ICKSDKListener {
    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLoginResult(LoginResult result);

    void onSwitchAccount();

    void onSwitchAccount(LoginResult result);

    void onLogout();

    void onPayResult(PayResult result);

    void onAuthResult(boolean success, int age, String realName, String idCard);
}
