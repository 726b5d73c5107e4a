package com.welderex.wear;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

/**
 * Insert adapter for ReviewPlanRecord (table_app_room_0010); a row with the same uid and _id is
 * replaced.
 */
final class ReviewPlanRecordInsertAdapter extends EntityInsertionAdapter<ReviewPlanRecord> {
    ReviewPlanRecordInsertAdapter(AppRoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `table_app_room_0010` (`uid`,`_id`,`lesson_id`,`paper_id`,`type`,`status`,`state`,`modify_time`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ReviewPlanRecord record) {
        ReviewPlanRecordUpdateAdapter.bindColumns(statement, record);
    }
}
