package com.elmetia.sgjhh5;

import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every URL a WebView loads, so the page's callbacks can be read in order. */
@Implements(WebView.class)
public class PageRecorder extends ShadowWebView {
    static final List<String> LOADED = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        LOADED.add(url);
    }
}
