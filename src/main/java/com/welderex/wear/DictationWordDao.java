package com.welderex.wear;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The dictation records of the learning module (table_app_room_0007, LessonRecordEntity).
 */
@Dao
public interface DictationWordDao {
    /** The user's records, newest first, again on each change of the table. */
    @Query("SELECT * FROM table_app_room_0007 WHERE uid = :uid ORDER BY modify_time DESC")
    Flow<List<LessonRecordEntity>> observeDictationResults(String uid);

    @Query("SELECT * FROM table_app_room_0007 WHERE uid = :uid AND _id = :id")
    LessonRecordEntity findRecord(String uid, String id);

    @Query("SELECT * FROM table_app_room_0007 WHERE uid = :uid")
    List<LessonRecordEntity> listByUid(String uid);

    @Query("SELECT * FROM table_app_room_0007 WHERE uid = :uid")
    Cursor queryCursor(String uid);

    @Insert(onConflict = 1)
    void saveRecord(LessonRecordEntity record);

    @Delete
    void deleteRecord(LessonRecordEntity record);
}
