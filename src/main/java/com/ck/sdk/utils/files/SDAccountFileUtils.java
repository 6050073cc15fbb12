/*
 * Keeps account values as the keys of one JSON object, stored in account.json inside a ckaccount
 * folder at the root of external storage. Callers get the one shared instance from getInstance.
 * writeFileByFileNameToSD reads the whole file through readFileByDir, parses it, sets one key and
 * hands the new text to writeByFileNameToSD, which overwrites the file. Every read and write
 * failure is logged and swallowed, so callers see an empty string or a file that did not change.
 */
package com.ck.sdk.utils.files;

import android.content.Context;
import android.os.Environment;

import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account cache: one JSON file on external storage, kept across reinstalls.
 */
public class SDAccountFileUtils {
    private static final String TAG = SDAccountFileUtils.class.getSimpleName();
    private static SDAccountFileUtils instance;

    /**
     * Creates the instance on first use; synchronized so that two first callers on different
     * threads get the same object.
     */
    public static synchronized SDAccountFileUtils getInstance() {
        if (instance == null) {
            instance = new SDAccountFileUtils();
        }
        return instance;
    }

    /**
     * Builds the path anew on each call, so it follows whatever external storage directory the
     * platform reports at that moment.
     */
    private File accountFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), "ckaccount"), "account.json");
    }

    /** Adds or replaces one key of the file. */
    public void writeFileByFileNameToSD(Context context, String key, String value) {
        JSONObject json = new JSONObject();
        // readFileByDir gives "" both when the file is absent and when it can't be read, so either
        // case starts from an empty object.
        String old = readFileByDir();
        try {
            if (old.length() > 0) {
                json = new JSONObject(old);
            }
        } catch (JSONException e) {
            // A file that doesn't parse is replaced by an object holding only the new key, so its
            // old content is lost on the write below.
            LogUtil.iT(TAG, "account file unreadable, written anew: " + e);
        }
        try {
            // put throws for a null key; then the method returns before writing, and the file
            // stays as it was.
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.iT(TAG, "cannot keep " + key + ": " + e);
            return;
        }
        writeByFileNameToSD(context, json.toString());
    }

    /** Writes the whole file. */
    public void writeByFileNameToSD(Context context, String json) {
        File file = accountFile();
        // If the folder can't be made, opening the stream below fails and the IOException is
        // logged.
        file.getParentFile().mkdirs();
        try {
            // FileOutputStream truncates, so a successful write leaves exactly the given text in
            // the file.
            OutputStream out = new FileOutputStream(file);
            out.write(json.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            LogUtil.iT(TAG, "cannot write " + file + ": " + e);
        }
    }

    /** The file's text; "" when there is none. */
    public String readFileByDir() {
        File file = accountFile();
        // isFile is false both for a missing file and for a directory at that path.
        if (!file.isFile()) {
            return "";
        }
        try {
            return CommonUtil.readUtf8(new FileInputStream(file));
        } catch (IOException e) {
            LogUtil.iT(TAG, "cannot read " + file + ": " + e);
            return "";
        }
    }
}
