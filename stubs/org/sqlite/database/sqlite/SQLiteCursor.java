// Stand-in for the SQLite Android bindings' SQLiteCursor: the rows of a query, read through the platform's cursor.
package org.sqlite.database.sqlite;

public class SQLiteCursor extends android.database.sqlite.SQLiteCursor {
    public SQLiteCursor(SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver.inner, editTable, query.inner);
    }
}
