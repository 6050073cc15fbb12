/*
 * Turns JavaScript on and sets a plain WebViewClient in both constructors. Pages, and the links
 * they follow, therefore load inside this view instead of being handed to an outside browser.
 */
package com.ck.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView with JavaScript on that opens its links in itself. */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
        setUp();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
