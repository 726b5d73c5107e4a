/*
 * Extends SQLiteOpenHelper so that each getReadableDatabase or getWritableDatabase call stores the
 * returned database in a public field. close() and isDatabaseOpen() then work from that field, and
 * subclasses still supply onCreate and onUpgrade.
 */
package com.welderex.wear;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SqliteHelper extends android.database.sqlite.SQLiteOpenHelper {

    public SQLiteDatabase database;

    public SqliteHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    @Override
    public synchronized void close() {
        if (isDatabaseOpen()) {
            database.close();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        database = super.getReadableDatabase();
        return database;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        database = super.getWritableDatabase();
        return database;
    }

    public boolean isDatabaseOpen() {
        SQLiteDatabase db = database;
        return db != null && db.isOpen();
    }
}
