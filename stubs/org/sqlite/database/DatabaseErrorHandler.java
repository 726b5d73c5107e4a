// Stand-in for the SQLite Android bindings' DatabaseErrorHandler (org.sqlite.database): told when a database is found corrupt.
package org.sqlite.database;

import org.sqlite.database.sqlite.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
