package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps each watch's photo dial backgrounds (DialBgItem) in a local database, one row per watch eid and item id.
 */
public class DialBgDao extends SQLiteOpenHelper {

    private static final String TABLE = "dial_bg";

    private static DialBgDao instance;

    private DialBgDao(Context context) {
        super(context, "dial_bg.db", null, 1);
    }

    public static synchronized DialBgDao getInstance(Context context) {
        if (instance == null) {
            instance = new DialBgDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (eid TEXT, id TEXT, name TEXT, path TEXT, local_path TEXT, url TEXT,"
                + " bg_key TEXT, timestamp TEXT, status INTEGER, upload_state INTEGER, PRIMARY KEY (eid, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private ContentValues toValues(String eid, DialBgItem item) {
        ContentValues values = new ContentValues();
        values.put("eid", eid);
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("path", item.getPath());
        values.put("local_path", item.getLocalPath());
        values.put("url", item.getUrl());
        values.put("bg_key", item.getKey());
        values.put("timestamp", item.getTimestamp());
        values.put("status", item.getStatus());
        values.put("upload_state", item.getPendingStatus());
        return values;
    }

    public void insert(String eid, DialBgItem item) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(eid, item), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(String eid, DialBgItem item) {
        getWritableDatabase().update(TABLE, toValues(eid, item), "eid = ? AND id = ?", new String[]{eid, item.getId()});
    }

    public void updateItem(String eid, DialBgItem item) {
        update(eid, item);
    }

    public void delete(String eid, DialBgItem item) {
        getWritableDatabase().delete(TABLE, "eid = ? AND id = ?", new String[]{eid, item.getId()});
    }

    public ArrayList<DialBgItem> queryAll(String eid) {
        ArrayList<DialBgItem> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, "eid = ?", new String[]{eid}, null, null, "timestamp")) {
            while (c.moveToNext()) {
                DialBgItem item = new DialBgItem();
                item.setId(c.getString(c.getColumnIndexOrThrow("id")));
                item.setName(c.getString(c.getColumnIndexOrThrow("name")));
                item.setPath(c.getString(c.getColumnIndexOrThrow("path")));
                item.setLocalPath(c.getString(c.getColumnIndexOrThrow("local_path")));
                item.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                item.setKey(c.getString(c.getColumnIndexOrThrow("bg_key")));
                item.setTimestamp(c.getString(c.getColumnIndexOrThrow("timestamp")));
                item.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                item.setUploadState(c.getInt(c.getColumnIndexOrThrow("upload_state")));
                list.add(item);
            }
        }
        return list;
    }
}
