package com.welderex.wear;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the DAOs over the app's message database (ChatDatabaseHelper). Each call opens its own
 * handle, which the caller closes. A DAO built with a table name gets that table made on open.
 */
public class BaseDao {
    private static final Map<String, String> TABLES = new HashMap<>();

    static {
        TABLES.put("building_reverse_geocode", "CREATE TABLE IF NOT EXISTS building_reverse_geocode ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, building_id TEXT UNIQUE, formatted_address TEXT,"
                + " province TEXT, city TEXT, district TEXT, road TEXT, first_stored_at INTEGER)");
    }

    protected final Context context;
    private final String tableName;

    public BaseDao(Context context) {
        this(context, null);
    }

    public BaseDao(Context context, String tableName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.tableName = tableName;
    }

    /**
     * A writable handle, or null when the database can't be opened.
     */
    public SQLiteDatabase getDatabase() {
        try {
            return new ChatDatabaseHelper(context).getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like getDatabase, with this DAO's table made first; null when either fails.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = getDatabase();
        String create = tableName == null ? null : TABLES.get(tableName);
        if (db != null && create != null) {
            try {
                db.execSQL(create);
            } catch (Exception e) {
                db.close();
                return null;
            }
        }
        return db;
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
