package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Keeps each watch's calendar day counters (CalendarData: the days with trace points and how
 * many) in a local database, one row per watch eid and day, so the history screens can mark the
 * calendar before the cloud answers.
 */
public class TraceDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "trace_counter";

    private static TraceDbHelper instance;

    private TraceDbHelper(Context context) {
        super(context, "trace_counter.db", null, 1);
    }

    public static synchronized TraceDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TraceDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (eid TEXT, day TEXT, count INTEGER, PRIMARY KEY (eid, day))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens (and creates, the first time) the database. */
    public void openDb() {
        getWritableDatabase();
    }

    public void loadData() {
        openDb();
    }

    public void open() {
        openDb();
    }

    /** Replaces the watch's stored day counters with these. */
    public void saveCalendarData(String eid, List<CalendarData> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "eid = ?", new String[]{eid});
            for (CalendarData data : list) {
                ContentValues values = new ContentValues();
                values.put("eid", eid);
                values.put("day", data.getDay());
                values.put("count", data.getMarkValue());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Puts the watch's stored day counters, oldest first, into CalendarData.dataList; returns how many. */
    public int loadCalendarData(String eid) {
        CalendarData.dataList.clear();
        try (Cursor c = getReadableDatabase().query(TABLE, null, "eid = ?", new String[]{eid}, null, null, "day")) {
            while (c.moveToNext()) {
                CalendarData.dataList.add(new CalendarData(c.getString(c.getColumnIndexOrThrow("day")),
                        c.getInt(c.getColumnIndexOrThrow("count"))));
            }
        }
        return CalendarData.dataList.size();
    }

    public int getCount(String eid) {
        return loadCalendarData(eid);
    }

    public int loadCards(String eid) {
        return loadCalendarData(eid);
    }
}
