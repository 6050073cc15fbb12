package com.ck.sdk;

import java.util.Properties;

/**
 * The SDK settings, read from the properties file in assets.
 */
public class SDKParams {
    final Properties values;

    public SDKParams(Properties values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.getProperty(key);
    }

    /** 0 when the key is absent or not a number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(values.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
