package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The watches kept on the phone (ConfigStore's database, table "watch"): one row per watch EID
 * with the user it was saved for and the watch as JSON, so the last known state of every watch is
 * there before the cloud answers.
 */
public class WatchDataDao {
    private static WatchDataDao instance;
    private final ConfigStore store;
    private final Gson gson = new Gson();

    private WatchDataDao(Context context) {
        store = ConfigStore.getInstance(context);
    }

    public static synchronized WatchDataDao getInstance(Context context) {
        if (instance == null) {
            instance = new WatchDataDao(context.getApplicationContext());
        }
        return instance;
    }

    /** Saves the watch (a new row, or over the row with its EID) for the current user. */
    public void saveWatchData(WatchData watch) {
        if (watch == null || watch.getEid() == null) {
            return;
        }
        BralalorApp app = BralalorApp.getInstance();
        String uid = app != null && app.getCurUser() != null ? app.getCurUser().getUid() : null;
        ContentValues values = new ContentValues();
        values.put("eid", watch.getEid());
        values.put("uid", uid == null ? "" : uid);
        values.put("data", gson.toJson(watch));
        store.getWritableDatabase().insertWithOnConflict("watch", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void save(WatchData watch) {
        saveWatchData(watch);
    }

    public void saveWatch(WatchData watch) {
        saveWatchData(watch);
    }

    public void updateWatch(WatchData watch) {
        saveWatchData(watch);
    }

    public void updateWatchData(WatchData watch) {
        saveWatchData(watch);
    }

    /** The stored copy of the watch with this EID, or null. */
    public WatchData queryWatch(String eid) {
        try (Cursor c = store.getReadableDatabase().query("watch", new String[]{"data"}, "eid = ?",
                new String[]{eid}, null, null, null)) {
            return c.moveToFirst() ? gson.fromJson(c.getString(0), WatchData.class) : null;
        }
    }

    /** The watches saved for user uid. */
    ArrayList<WatchData> queryWatches(String uid) {
        ArrayList<WatchData> list = new ArrayList<>();
        try (Cursor c = store.getReadableDatabase().query("watch", new String[]{"data"}, "uid = ?",
                new String[]{uid}, null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), WatchData.class));
            }
        }
        return list;
    }

    /** Puts the stored state back into watch, undoing edits the cloud refused. */
    public void restoreWatchData(WatchData watch) {
        WatchData stored = watch == null ? null : queryWatch(watch.getEid());
        if (stored == null) {
            return;
        }
        for (Class<?> c = WatchData.class; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(watch, f.get(stored));
                } catch (Exception e) {
                    LogUtil.e("WatchDataDao restore " + f.getName() + ": " + e);
                }
            }
        }
    }

    public void clearAll() {
        store.getWritableDatabase().delete("watch", null, null);
    }

    public void deleteAll() {
        clearAll();
    }
}
