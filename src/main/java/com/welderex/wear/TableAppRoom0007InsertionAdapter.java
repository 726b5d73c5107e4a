/*
 * Room insertion adapter that writes lesson records into table_app_room_0007, replacing a row that
 * conflicts on a unique key. Room prepares the statement from createQuery and calls bind once per
 * entity, so bind's parameter positions must follow the column list order exactly.
 */
package com.welderex.wear;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

final class TableAppRoom0007InsertionAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object object) {
        // Any object other than a LessonRecordEntity throws ClassCastException here.
        LessonRecordEntity entity = (LessonRecordEntity) object;
        // Each nullable string field binds SQL NULL instead of a value; the record ID fills the
        // _id column.
        if (entity.getRecordId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getRecordId());
        }
        if (entity.getUid() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getUid());
        }
        if (entity.getBookId() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getBookId());
        }
        if (entity.getLessonList() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getLessonList());
        }
        // type, state and modify_time are always bound as integers, never as NULL.
        statement.bindLong(5, entity.getType());
        if (entity.getUwIds() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getUwIds());
        }
        if (entity.getWords() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getWords());
        }
        if (entity.getResults() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getResults());
        }
        if (entity.getImgs() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getImgs());
        }
        statement.bindLong(10, entity.getState());
        statement.bindLong(11, entity.getModifyTime());
    }

    TableAppRoom0007InsertionAdapter(AppRoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Eleven placeholders, bound as positions 1 to 11 in this column order.
        return "INSERT OR REPLACE INTO `table_app_room_0007` (`_id`,`uid`,`book_id`,`lesson_list`,`type`,`uwids`,`words`,`results`,`imgs`,`state`,`modify_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }
}
