package com.welderex.wear;

import androidx.room.Dao;

/**
 * The learning database's DAO of the study records (AppRoomDatabase); the built code runs none of its queries.
 */
@Dao
public interface DictationWordDao {
}
