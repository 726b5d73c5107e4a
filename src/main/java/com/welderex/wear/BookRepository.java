package com.welderex.wear;

import androidx.room.Dao;

/**
 * The learning database's DAO of the book resources (AppRoomDatabase); the built code runs none of its queries.
 */
@Dao
public interface BookRepository {
}
