package com.welderex.wear;

import androidx.room.Dao;

/**
 * The learning database's DAO of the columns (AppRoomDatabase); the built code runs none of its queries.
 */
@Dao
public interface ColumnDao {
}
