package com.welderex.wear;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The dictation results per word of the learning module (table_app_room_0009, WordEntity2).
 */
@Dao
public interface ColumnDao {
    @Insert(onConflict = 1)
    void insertDetails(List<WordEntity2> details);

    /** The user's result for one word on one day, or null. */
    @Query("SELECT * FROM table_app_room_0009 WHERE zero_time = :zeroTime AND uid = :uid AND uwid = :uwid")
    WordEntity2 getDetail(long zeroTime, String uid, String uwid);
}
