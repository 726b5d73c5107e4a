/*
 * Room insertion adapter that writes WordRecord objects into table_app_room_0006 with INSERT OR
 * REPLACE, so a row that conflicts on a unique key is replaced. bind fills the statement's five
 * placeholders from the record's fields.
 */
package com.welderex.wear;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

final class HealthLevelInsertAdapter extends EntityInsertionAdapter {
    HealthLevelInsertAdapter(AppRoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Placeholders 1 to 5 correspond to uid, uwid, level, state and modify_time, and bind must
        // follow the same order.
        return "INSERT OR REPLACE INTO `table_app_room_0006` (`uid`,`uwid`,`level`,`state`,`modify_time`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object value) {
        // The value must be a WordRecord, or this cast throws ClassCastException.
        WordRecord wordRecord = (WordRecord)value;
        // Null string fields are bound as SQL NULL. Level, state and modify time are always bound
        // as integers.
        if (wordRecord.getUid() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, wordRecord.getUid());
        }

        if (wordRecord.getUserWordId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, wordRecord.getUserWordId());
        }


        stmt.bindLong(3, wordRecord.getLevel());


        stmt.bindLong(4, wordRecord.getState());

        stmt.bindLong(5, wordRecord.getModifyTime());

    }
}
