package com.welderex.wear;

import androidx.room.Dao;

/**
 * The learning database's DAO of the words (AppRoomDatabase); the built code runs none of its queries.
 */
@Dao
public interface BookSupportDao {
}
