/*
 * A base class of empty hooks, one for each Activity lifecycle or result call. CKSDK keeps a list
 * of these and passes each call to every registered instance in turn, so a subclass overrides only
 * the calls it needs and inherits no-ops for the rest.
 */
package com.ck.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle calls that CKSDK passes on; each does nothing until overridden.
 */
public class ActivityCallbackAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
