/*
 * Adds nothing to BaseWebView; the two constructors let it be built both in code and from a layout
 * file.
 */
package com.elmetia.sgjhh5.other;

import android.content.Context;
import android.util.AttributeSet;

import com.ck.sdk.widget.BaseWebView;

/** The WebView the H5 game runs in. */
public class GameWebView extends BaseWebView {
    public GameWebView(Context context) {
        super(context);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
