package com.ck.sdk;

import android.app.Application;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class CKApplication extends Application {
    /** One id for each run of the app, sent with every event. */
    public static String sessionId;
    public static AtomicInteger sid_index = new AtomicInteger(0);

    @Override
    public void onCreate() {
        super.onCreate();
        sessionId = UUID.randomUUID().toString();
        sid_index.set(0);
    }
}
