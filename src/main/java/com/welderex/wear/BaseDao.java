package com.welderex.wear;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's DAOs: they share one database and create their own tables as they first write.
 */
public class BaseDao {
    private static final String DB_NAME = "bralalor_data.db";
    protected final Context context;
    protected final String tableName;

    public BaseDao(Context context) {
        this(context, null);
    }

    public BaseDao(Context context, String tableName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.tableName = tableName;
    }

    /** The shared database opened for writing, or null when it can't be opened. */
    public SQLiteDatabase getDatabase() {
        try {
            return new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    public SQLiteDatabase openDatabase() {
        return getDatabase();
    }
}
