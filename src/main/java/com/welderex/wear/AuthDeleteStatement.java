package com.welderex.wear;

import androidx.room.SharedSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

/**
 * The statement that clears the stored sign-in (table_app_room_0002).
 */
final class AuthDeleteStatement extends SharedSQLiteStatement {
    AuthDeleteStatement(AppRoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM table_app_room_0002";
    }
}
