// Stand-in for the SQLite Android bindings' SQLiteQuery: a compiled query whose arguments are bound by index (the platform's query does the work).
package org.sqlite.database.sqlite;

public class SQLiteQuery {
    final android.database.sqlite.SQLiteQuery inner;

    SQLiteQuery(android.database.sqlite.SQLiteQuery inner) {
        this.inner = inner;
    }

    public void bindNull(int index) {
        inner.bindNull(index);
    }

    public void bindLong(int index, long value) {
        inner.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        inner.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        inner.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        inner.bindBlob(index, value);
    }

    public void clearBindings() {
        inner.clearBindings();
    }

    public void close() {
        inner.close();
    }
}
