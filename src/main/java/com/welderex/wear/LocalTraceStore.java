package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history screens' local copy of a watch's trace, one row per watch eid and day "yyyyMMdd"
 * holding the day's points as JSON text; the screens keep the last few days only.
 */
public class LocalTraceStore extends SQLiteOpenHelper {

    private static final String TABLE = "local_trace";

    private static LocalTraceStore instance;

    private LocalTraceStore(Context context) {
        super(context, "local_trace.db", null, 1);
    }

    public static synchronized LocalTraceStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalTraceStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (eid TEXT, day TEXT, trace TEXT, PRIMARY KEY (eid, day))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveTrace(String eid, String day, String trace) {
        ContentValues values = new ContentValues();
        values.put("eid", eid);
        values.put("day", day);
        values.put("trace", trace);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The day's trace JSON, or null when none is kept. */
    public String getTrace(String eid, String day) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"trace"}, "eid = ? AND day = ?",
                new String[]{eid, day}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void insertTrace(String eid, String day, String trace) {
        saveTrace(eid, day, trace);
    }

    public String getTraceData(String eid, String day) {
        return getTrace(eid, day);
    }

    public String queryTrace(String eid, String day) {
        return getTrace(eid, day);
    }

    public void deleteTrace(String eid, String day) {
        getWritableDatabase().delete(TABLE, "eid = ? AND day = ?", new String[]{eid, day});
    }

    public void removeTrace(String eid, String day) {
        deleteTrace(eid, day);
    }

    /** How many days are kept for the watch. */
    public int getCount(String eid) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"day"}, "eid = ?", new String[]{eid},
                null, null, null)) {
            return c.getCount();
        }
    }

    public int getTraceCount(String eid) {
        return getCount(eid);
    }

    public int countTraces(String eid) {
        return getCount(eid);
    }

    /** Drops the watch's oldest kept day. */
    public void deleteOldest(String eid) {
        String oldest = null;
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"day"}, "eid = ?", new String[]{eid},
                null, null, "day", "1")) {
            if (c.moveToFirst()) {
                oldest = c.getString(0);
            }
        }
        if (oldest != null) {
            deleteTrace(eid, oldest);
        }
    }

    public void deleteOldestTrace(String eid) {
        deleteOldest(eid);
    }

    public void trimTraces(String eid) {
        deleteOldest(eid);
    }

    /** Forgets every kept trace of every watch. */
    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void clearAll() {
        clear();
    }

    public void deleteAll() {
        clear();
    }
}
