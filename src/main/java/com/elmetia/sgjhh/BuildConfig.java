package com.elmetia.sgjhh;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
