/*
 * Opens a version 1 SQLite store for log rows. When the file is first created, it makes one table
 * holding text, level and timestamp, plus an index on the timestamp. Most lifecycle callbacks only
 * report the database path through AppLogger. The error handler given to the superclass deletes a
 * corrupt file so that the next open starts with a fresh store.
 */
package com.welderex.wear

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.File

class LogDatabaseHelper(context: Context) : SQLiteOpenHelper(
    context, "welderex_sdk_log.db", null, 1, { database ->
        // On corruption: close the database and delete its file
        try {
            // The handle is closed before the file is deleted, and the boolean result of delete is
            // only logged, so a failed delete is not retried here.
            database?.let {
                it.close()
                AppLogger.verbose("[log database][onCorruption][path=${database.path}][close and delete db=${File(database.path).delete()}]")
            }
        } catch (th: Throwable) {
            AppLogger.error(null, th)
        }
    }
) {

    private val TAG: String by lazy { LogDatabaseHelper::class.java.simpleName }

    override fun onCreate(db: SQLiteDatabase?) {
        try {
            AppLogger.debug("[log database][onCreate][path=${db?.path}]")
            // IF NOT EXISTS makes a repeated run harmless, and lid autoincrements so each inserted
            // log row gets a new id.
            db?.execSQL("CREATE TABLE IF NOT EXISTS table_framework_aus_0002(lid INTEGER PRIMARY KEY AUTOINCREMENT,logData TEXT NOT NULL,level TEXT NOT NULL,ts LONG NOT NULL);")
            // Indexing ts lets lookups or ordering by timestamp avoid scanning the whole table.
            db?.execSQL("CREATE INDEX IF NOT EXISTS table_framework_aus_0002_index on table_framework_aus_0002(ts);")
        } catch (th: Throwable) {
            AppLogger.error(TAG, th)
        }
    }


    override fun onConfigure(db: SQLiteDatabase?) {
        AppLogger.debug("[log database][onConfigure][path=${db?.path}]")
    }

    override fun close() {
        AppLogger.debug("[log database][close]")
    }

    // Overriding this with only a log call means a lower requested version does not raise the
    // exception that SQLiteOpenHelper's default onDowngrade throws.
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        AppLogger.debug(
            "[log database][onDowngrade][path=${db?.path}][oldVersion=$oldVersion newVersion=$newVersion]"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        AppLogger.debug(
            "[log database][onUpgrade][path=${db?.path}][oldVersion=$oldVersion newVersion=$newVersion]"
        )
    }

    override fun onOpen(db: SQLiteDatabase?) {
        AppLogger.debug("[log database][onOpen][path=${db?.path}]")
    }
}
