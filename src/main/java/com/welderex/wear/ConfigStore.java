package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.WatchData;

import java.util.ArrayList;

/**
 * The account's configuration kept on the phone (database "config_store.db"): the watches
 * (table "watch", see WatchDataDao), the members' custom data per family and watch (table
 * "member") and plain settings (table "kv").
 */
public class ConfigStore extends SqliteHelper {
    private static ConfigStore instance;

    private ConfigStore(Context context) {
        super(context, "config_store.db", 1);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE watch (eid TEXT PRIMARY KEY, uid TEXT, data TEXT)");
        db.execSQL("CREATE TABLE member (eid TEXT, gid TEXT, watch_id TEXT, watch_name TEXT, custom_data TEXT,"
                + " type TEXT, PRIMARY KEY (eid, gid, watch_id))");
        db.execSQL("CREATE TABLE kv (k TEXT PRIMARY KEY, v TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The watches saved for user uid, in the order they were first saved. */
    public ArrayList<WatchData> queryWatchList(String uid) {
        return WatchDataDao.getInstance(BralalorApp.getInstance()).queryWatches(uid);
    }

    /** Keeps the member's custom data for the family gid and watch watchId. */
    public void saveMemberData(MemberUserData member, String gid, String watchId, String watchName, String customData, String type) {
        ContentValues values = new ContentValues();
        values.put("eid", member.getEid());
        values.put("gid", gid);
        values.put("watch_id", watchId);
        values.put("watch_name", watchName);
        values.put("custom_data", customData);
        values.put("type", type);
        getWritableDatabase().insertWithOnConflict("member", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveMemberInfo(MemberUserData member, String gid, String watchId, String watchName, String customData, String type) {
        saveMemberData(member, gid, watchId, watchName, customData, type);
    }

    public void updateMemberCustomData(MemberUserData member, String gid, String watchId, String watchName, String customData, String type) {
        saveMemberData(member, gid, watchId, watchName, customData, type);
    }

    /** Forgets what is kept for the family gid. */
    public void removeGroup(String gid) {
        getWritableDatabase().delete("member", "gid = ?", new String[]{gid});
    }

    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("watch", null, null);
        db.delete("member", null, null);
        db.delete("kv", null, null);
    }

    public static String getString(String key, String def) {
        try (Cursor c = getInstance(BralalorApp.getInstance()).getReadableDatabase()
                .query("kv", new String[]{"v"}, "k = ?", new String[]{key}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : def;
        }
    }

    public static void putString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        getInstance(BralalorApp.getInstance()).getWritableDatabase()
                .insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
