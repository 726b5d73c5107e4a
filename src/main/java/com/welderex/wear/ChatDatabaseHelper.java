package com.welderex.wear;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local message database. Its tables are made by the DAOs as they need them (one chat
 * table per user, one notice table per sender and receiver, the geocode cache), so a new file
 * starts empty.
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "xun_chat.db";
    private static final int DB_VERSION = 1;

    public ChatDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
