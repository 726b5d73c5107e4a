package com.welderex.wear;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

/**
 * Update adapter for ReviewPlanRecord (table_app_room_0010): every column of the row with the
 * record's uid and _id.
 */
final class ReviewPlanRecordUpdateAdapter extends EntityDeletionOrUpdateAdapter<ReviewPlanRecord> {
    ReviewPlanRecordUpdateAdapter(AppRoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `table_app_room_0010` SET `uid` = ?,`_id` = ?,`lesson_id` = ?,`paper_id` = ?,`type` = ?,`status` = ?,`state` = ?,`modify_time` = ? WHERE `uid` = ? AND `_id` = ?";
    }

    /** Binds the columns in table order at indexes 1 to 8. */
    static void bindColumns(SupportSQLiteStatement statement, ReviewPlanRecord record) {
        if (record.getUid() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, record.getUid());
        }
        statement.bindLong(2, record.getRowId());
        if (record.getLessonId() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, record.getLessonId());
        }
        if (record.getPaperId() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, record.getPaperId());
        }
        statement.bindLong(5, record.getType());
        statement.bindLong(6, record.getStatus());
        statement.bindLong(7, record.getState());
        statement.bindLong(8, record.getModifyTime());
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ReviewPlanRecord record) {
        bindColumns(statement, record);
        if (record.getUid() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, record.getUid());
        }
        statement.bindLong(10, record.getRowId());
    }
}
