package com.welderex.wear;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * The word levels of the learning module (table_app_room_0006, WordRecord); WatchRecordDao
 * implements it.
 */
@Dao
public interface BookRepository2 {
    @Query("SELECT * FROM table_app_room_0006 WHERE uid = :uid")
    ArrayList<WordRecord> findByUid(String uid);

    @Query("SELECT * FROM table_app_room_0006 WHERE uid = :uid and uwid in (:uwids)")
    ArrayList<WordRecord> findByUidAndUwids(String uid, List<String> uwids);

    @Insert(onConflict = 1)
    void insertAll(ArrayList<WordRecord> records);

    @Query("SELECT * FROM table_app_room_0006 WHERE uid = :uid AND state != 0")
    ArrayList findActiveByUid(String uid);
}
