/*
 * True only while external storage reports the MEDIA_MOUNTED state.
 */
package com.ck.sdk.utils.files;

import android.os.Environment;

public class SDCardFileUtil {
    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
