package com.welderex.wear;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * The learned words of the learning module (table_app_room_0004, WordEntity).
 */
@Dao
public interface HistoryRepository2 {
    /** The user's stored rows. */
    @Query("SELECT * FROM table_app_room_0004 WHERE uid = :uid")
    List<WordEntity> loadRecords(String uid);

    /** Every stored row of that word id, in any book and on any day. */
    @Query("SELECT * FROM table_app_room_0004 WHERE uwid = :uwid")
    List<WordEntity> getWords(String uwid);
}
