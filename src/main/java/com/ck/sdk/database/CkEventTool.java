/*
 * Stores event JSON in a local SQLite table. Each row keeps the event's type, its full JSON text
 * and the time it was saved. Each call opens a fresh helper on the SDK's application, inserts one
 * row and closes the helper. Calls are synchronized, so inserts from different threads run one at
 * a time.
 */
package com.ck.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ck.sdk.CKSDK;

import org.json.JSONObject;

/**
 * Keeps the events whose upload failed.
 */
public class CkEventTool {
    public static final String DB_NAME = "ck_event.db";
    public static final String TABLE = "ol_event";

    static class EventDbHelper extends SQLiteOpenHelper {
        EventDbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet. The id increments by itself,
            // and the type column is filled from the event's "type".
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, data TEXT NOT NULL, save_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized void setOlEvent(JSONObject event) {
        ContentValues values = new ContentValues();
        // optInt gives 0 when the event has no "type", or a "type" that is not a number.
        values.put("type", event.optInt("type"));
        values.put("data", event.toString());
        values.put("save_time", System.currentTimeMillis());
        // Needs CKSDK.init to have run, because the application comes from there.
        EventDbHelper helper = new EventDbHelper(CKSDK.getInstance().getApplication());
        try {
            helper.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            helper.close();
        }
    }
}
