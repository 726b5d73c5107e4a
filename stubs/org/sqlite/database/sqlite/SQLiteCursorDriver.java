// Stand-in for the SQLite Android bindings' SQLiteCursorDriver: carries the platform's driver of a running query.
package org.sqlite.database.sqlite;

public class SQLiteCursorDriver {
    final android.database.sqlite.SQLiteCursorDriver inner;

    SQLiteCursorDriver(android.database.sqlite.SQLiteCursorDriver inner) {
        this.inner = inner;
    }
}
