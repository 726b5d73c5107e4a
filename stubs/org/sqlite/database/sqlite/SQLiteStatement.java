// Stand-in for the SQLite Android bindings' SQLiteStatement: a compiled statement run through the platform's statement.
package org.sqlite.database.sqlite;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement inner;

    SQLiteStatement(android.database.sqlite.SQLiteStatement inner) {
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

    public void execute() {
        inner.execute();
    }

    public long executeInsert() {
        return inner.executeInsert();
    }

    public int executeUpdateDelete() {
        return inner.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return inner.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return inner.simpleQueryForString();
    }
}
