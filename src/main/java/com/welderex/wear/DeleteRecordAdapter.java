/*
 * Binds a WordEntity2 into a Room DELETE statement that removes rows of table_app_room_0009 whose
 * uid, book_id, uwid and zero_time all equal the entity's values. Room takes the SQL from
 * createQuery and calls bind once per entity passed for deletion, binding null string fields as
 * NULL.
 */
package com.welderex.wear;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

final class DeleteRecordAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Indexes 1 to 4 follow the placeholder order in createQuery, so reordering either side
        // needs the other changed to match.
        WordEntity2 wordEntity = (WordEntity2) obj;
        if (wordEntity.getUid() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, wordEntity.getUid());
        }
        if (wordEntity.getBookId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, wordEntity.getBookId());
        }
        if (wordEntity.getUwid() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, wordEntity.getUwid());
        }
        supportSQLiteStatement.bindLong(4, wordEntity.getZeroTime());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `table_app_room_0009` WHERE `uid` = ? AND `book_id` = ? AND `uwid` = ? AND `zero_time` = ?";
    }

    DeleteRecordAdapter(AppRoomDatabase appRoomDatabase) {
        super(appRoomDatabase);
    }
}
