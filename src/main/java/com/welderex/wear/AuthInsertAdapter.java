package com.welderex.wear;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

/**
 * Insert adapter for AuthEntity (table_app_room_0002); a row with the same uid is replaced.
 */
final class AuthInsertAdapter extends EntityInsertionAdapter<AuthEntity> {
    AuthInsertAdapter(AppRoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `table_app_room_0002` (`sn`,`uid`,`auth`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AuthEntity entity) {
        if (entity.getSn() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getSn());
        }
        statement.bindString(2, entity.getUid());
        if (entity.getAuth() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getAuth());
        }
    }
}
