package com.welderex.wear;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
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

    /** The user's stored rows of one book. */
    @Query("SELECT * FROM table_app_room_0004 WHERE uid = :uid AND source = :source")
    List<WordEntity> getStudyRecords(String uid, String source);

    /** The user's rows of one book on one day. */
    @Query("SELECT * FROM table_app_room_0004 WHERE zero_time = :zeroTime AND uid = :uid AND source = :source")
    List<WordEntity> getDayRecords(long zeroTime, String uid, String source);

    /** The user's rows of these words on one day. */
    @Query("SELECT * FROM table_app_room_0004 WHERE uid = :uid AND uwid IN (:uwids) AND zero_time = :zeroTime")
    List<WordEntity> getDayWords(String uid, List<String> uwids, long zeroTime);

    @Query("SELECT * FROM table_app_room_0004 WHERE uid = :uid")
    Cursor queryCursor(String uid);

    @Insert(onConflict = 1)
    void insertWords(List<WordEntity> words);

    @Delete
    void deleteWord(WordEntity word);
}
