package com.welderex.wear;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;

/**
 * The review plan records of the learning module (table_app_room_0010, ReviewPlanRecord);
 * LessonRecordDao implements it.
 */
@Dao
public interface DictationDao {
    @Insert(onConflict = 1)
    void insertRecords(ReviewPlanRecord... records);

    @Update
    void updateRecords(ReviewPlanRecord... records);

    @Delete
    void deleteHistory(ReviewPlanRecord record);

    @Query("SELECT * FROM table_app_room_0010 WHERE uid = :uid and _id=:id")
    ReviewPlanRecord findByIdAndUid(int id, String uid);

    @Query("SELECT * FROM table_app_room_0010 WHERE uid = :uid order by modify_time desc")
    ArrayList<ReviewPlanRecord> findAllByUid(String uid);
}
