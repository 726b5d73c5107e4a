/*
 * Implements AuthDao on a Room database, building one insertion adapter and one shared delete
 * statement in the constructor for reuse. insertAll and clear each run in their own transaction,
 * and getAuth maps one row of table_app_room_0002 to an AuthEntity.
 */
package com.welderex.wear;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

public final class RoomAuthDao implements AuthDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AuthEntity> __insertionAdapterOfAuthEntity;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    public RoomAuthDao(AppRoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAuthEntity = new AuthInsertAdapter(__db);
        this.__preparedStmtOfClear = new AuthDeleteStatement(__db);
    }

    @Override
    public void insertAll(AuthEntity... entities) {
        // Room throws here when called inside a suspending transaction; endTransaction in finally
        // rolls back unless setTransactionSuccessful was reached.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAuthEntity.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so it
        // returns to the pool even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public AuthEntity getAuth() {
        final String _sql = "SELECT * FROM table_app_room_0002";
        // The query has no bind arguments, hence a count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A missing column throws instead of yielding -1, so a schema mismatch fails at once.
            final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
            final AuthEntity _result;
            // Only the first row is read and any others are ignored; an empty table gives null,
            // and null columns stay null.
            if(_cursor.moveToFirst()) {
                final String _tmpSn;
                if (_cursor.isNull(_cursorIndexOfSn)) {
                    _tmpSn = null;
                } else {
                    _tmpSn = _cursor.getString(_cursorIndexOfSn);
                }
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                final String _tmpAuth;
                if (_cursor.isNull(_cursorIndexOfAuth)) {
                    _tmpAuth = null;
                } else {
                    _tmpAuth = _cursor.getString(_cursorIndexOfAuth);
                }
                _result = new AuthEntity(_tmpSn,_tmpUid,_tmpAuth);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
