package com.ck.sdk.interfaces;

/** How the game hears the outcome of an exit request. */
public interface ExitIAPListener {
    /** The channel has no exit screen: the game shows its own. */
    void showExit();

    void onCancle();

    void onFinish();
}
