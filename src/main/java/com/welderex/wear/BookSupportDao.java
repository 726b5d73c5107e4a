package com.welderex.wear;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The word-to-books map of the learning module (table_app_room_0011, BookMapInfo).
 */
@Dao
public interface BookSupportDao {
    /** The words whose books match the LIKE pattern (callers wrap the book key in %). */
    @Query("SELECT * FROM table_app_room_0011 WHERE books LIKE :key")
    List<BookMapInfo> searchByKey(String key);

    @Insert(onConflict = 1)
    void insertBookSupport(List<BookMapInfo> infos);
}
