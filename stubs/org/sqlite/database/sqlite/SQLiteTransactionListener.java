// Stand-in for the SQLite Android bindings' SQLiteTransactionListener: hears a transaction begin, commit or roll back.
package org.sqlite.database.sqlite;

public interface SQLiteTransactionListener {
    void onBegin();

    void onCommit();

    void onRollback();
}
