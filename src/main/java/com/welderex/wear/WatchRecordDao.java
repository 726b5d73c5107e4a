/*
 * Reads and writes WordRecord rows of table_app_room_0006 through Room. It offers three lookups by
 * uid, one also restricted to a list of uwid values and one to rows whose state is not 0, plus a
 * transactional bulk insert. Each lookup binds its arguments, runs the query without a
 * cancellation signal, maps every row to a WordRecord, and frees the cursor and query in a finally
 * block.
 */
package com.welderex.wear;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

import java.util.ArrayList;
import java.util.List;

public final class WatchRecordDao implements BookRepository2 {
    /**
     * Every query and the insert use this one database, which the constructor also hands to the
     * insertion adapter.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<WordRecord> insertionAdapter;

    @Override
    public final ArrayList findByUid(String str) {
        // The argument count 1 matches the single placeholder; a null uid is bound as SQL NULL,
        // and since uid = NULL is never true in SQLite, the result is then an empty list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM table_app_room_0006 WHERE uid = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // This is Room's check that the blocking call is not made inside a suspending transaction,
        // done before the query runs.
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws,
            // and the finally block still closes the cursor and releases the query.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "uwid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "level");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "state");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            // The list is presized to the row count, so an empty result gives an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // The constructor takes uwid, level and modify_time, and uid and state are set
                // afterwards; only the text columns are null-checked, since the int and long
                // getters return primitives.
                WordRecord wordRecord = new WordRecord(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getLong(columnIndexOrThrow5));
                wordRecord.setUid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                wordRecord.setState(query.getInt(columnIndexOrThrow4));
                arrayList.add(wordRecord);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final ArrayList findByUidAndUwids(String uid, List list) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM table_app_room_0006 WHERE uid = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" and uwid in (");
        int size = list.size();
        // Example: three uwids give uid = ? and uwid in (?,?,?) with 4 arguments, uid at index 1
        // and the uwids at 2 to 4 in list order.
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 1);
        if (uid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, uid);
        }
        int i = 2;
        // Elements are read as Strings; a null element is bound as NULL, which IN never matches.
        for (String uwid : (List<String>) list) {
            if (uwid == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, uwid);
            }
            i++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "uwid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "level");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "state");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                WordRecord wordRecord = new WordRecord(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getLong(columnIndexOrThrow5));
                wordRecord.setUid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                wordRecord.setState(query.getInt(columnIndexOrThrow4));
                arrayList.add(wordRecord);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final void insertAll(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        // All rows go in one transaction: setTransactionSuccessful marks it for commit, and if
        // insert throws first, endTransaction in finally rolls every row back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(arrayList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final ArrayList findActiveByUid(String str) {
        // Uses the same mapping as findByUid, limited to rows whose state is not 0.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM table_app_room_0006 WHERE uid = ? AND state != 0", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "uwid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "level");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "state");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                WordRecord wordRecord = new WordRecord(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getLong(columnIndexOrThrow5));
                wordRecord.setUid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                wordRecord.setState(query.getInt(columnIndexOrThrow4));
                arrayList.add(wordRecord);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public WatchRecordDao(AppRoomDatabase appRoomDatabase) {
        this.database = appRoomDatabase;
        this.insertionAdapter = new HealthLevelInsertAdapter(appRoomDatabase);
    }
}
