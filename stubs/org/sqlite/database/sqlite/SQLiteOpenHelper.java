// Stand-in for the SQLite Android bindings' SQLiteOpenHelper: opens, creates and upgrades a database file through the platform's helper.
package org.sqlite.database.sqlite;

import android.content.Context;

import org.sqlite.database.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper inner;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            final DatabaseErrorHandler errorHandler) {
        android.database.DatabaseErrorHandler onCorrupt = errorHandler == null ? null
                : db -> errorHandler.onCorruption(wrap(db));
        inner = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version, onCorrupt) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.inner != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public String getDatabaseName() {
        return inner.getDatabaseName();
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        inner.setWriteAheadLoggingEnabled(enabled);
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(inner.getReadableDatabase());
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(inner.getWritableDatabase());
    }

    public void close() {
        inner.close();
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    /** Called before a corrupt database file is deleted. */
    public void onBeforeDelete(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new android.database.sqlite.SQLiteException("Can't downgrade database from version "
                + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
