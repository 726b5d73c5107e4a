// Stand-in for the SQLite Android bindings' SQLiteDatabase (org.sqlite.database.sqlite): the same calls, run on the platform's SQLite.
package org.sqlite.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;
import java.util.Locale;

public final class SQLiteDatabase {
    /** Makes the cursor of a query from the query's driver and compiled program. */
    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
    }

    final android.database.sqlite.SQLiteDatabase inner;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase inner) {
        this.inner = inner;
    }

    private static android.database.sqlite.SQLiteTransactionListener adapt(final SQLiteTransactionListener l) {
        if (l == null) {
            return null;
        }
        return new android.database.sqlite.SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                l.onBegin();
            }

            @Override
            public void onCommit() {
                l.onCommit();
            }

            @Override
            public void onRollback() {
                l.onRollback();
            }
        };
    }

    private android.database.sqlite.SQLiteDatabase.CursorFactory adapt(final CursorFactory factory) {
        if (factory == null) {
            return null;
        }
        return (db, driver, editTable, query) ->
                factory.newCursor(this, new SQLiteCursorDriver(driver), editTable, new SQLiteQuery(query));
    }

    public void beginTransaction() {
        inner.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        inner.beginTransactionNonExclusive();
    }

    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        inner.beginTransactionWithListener(adapt(listener));
    }

    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        inner.beginTransactionWithListenerNonExclusive(adapt(listener));
    }

    public void setTransactionSuccessful() {
        inner.setTransactionSuccessful();
    }

    public void endTransaction() {
        inner.endTransaction();
    }

    public boolean inTransaction() {
        return inner.inTransaction();
    }

    public boolean yieldIfContendedSafely() {
        return inner.yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return inner.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    public void close() {
        inner.close();
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(inner.compileStatement(sql));
    }

    public void execSQL(String sql) {
        inner.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        inner.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return inner.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return inner.rawQuery(sql, selectionArgs);
    }

    public Cursor rawQueryWithFactory(CursorFactory factory, String sql, String[] selectionArgs, String editTable) {
        return inner.rawQueryWithFactory(adapt(factory), sql, selectionArgs, editTable);
    }

    public Cursor rawQueryWithFactory(CursorFactory factory, String sql, String[] selectionArgs, String editTable,
                                      CancellationSignal cancellationSignal) {
        return inner.rawQueryWithFactory(adapt(factory), sql, selectionArgs, editTable, cancellationSignal);
    }

    public boolean enableWriteAheadLogging() {
        return inner.enableWriteAheadLogging();
    }

    public void disableWriteAheadLogging() {
        inner.disableWriteAheadLogging();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return inner.isWriteAheadLoggingEnabled();
    }

    public List<Pair<String, String>> getAttachedDbs() {
        return inner.getAttachedDbs();
    }

    public long getMaximumSize() {
        return inner.getMaximumSize();
    }

    public long setMaximumSize(long numBytes) {
        return inner.setMaximumSize(numBytes);
    }

    public long getPageSize() {
        return inner.getPageSize();
    }

    public void setPageSize(long numBytes) {
        inner.setPageSize(numBytes);
    }

    public String getPath() {
        return inner.getPath();
    }

    public int getVersion() {
        return inner.getVersion();
    }

    public void setVersion(int version) {
        inner.setVersion(version);
    }

    public boolean needUpgrade(int newVersion) {
        return inner.needUpgrade(newVersion);
    }

    public boolean isDatabaseIntegrityOk() {
        return inner.isDatabaseIntegrityOk();
    }

    public boolean isDbLockedByCurrentThread() {
        return inner.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return inner.isOpen();
    }

    public boolean isReadOnly() {
        return inner.isReadOnly();
    }

    public void setForeignKeyConstraintsEnabled(boolean enable) {
        inner.setForeignKeyConstraintsEnabled(enable);
    }

    public void setLocale(Locale locale) {
        inner.setLocale(locale);
    }

    public void setMaxSqlCacheSize(int cacheSize) {
        inner.setMaxSqlCacheSize(cacheSize);
    }
}
