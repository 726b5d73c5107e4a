package com.welderex.wear;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The review plan of the learning module (table_app_room_0003, ReviewPlan): one per user.
 */
@Dao
public interface BookRepository {
    /** The user's plan, or null when none is stored. */
    @Query("SELECT * FROM table_app_room_0003 WHERE uid = :uid")
    ReviewPlan getReviewPlan(String uid);

    @Query("SELECT * FROM table_app_room_0003 WHERE uid = :uid")
    List<ReviewPlan> listByUid(String uid);

    @Query("SELECT * FROM table_app_room_0003 WHERE uid = :uid")
    Cursor queryCursor(String uid);

    @Insert(onConflict = 1)
    void savePlan(ReviewPlan plan);

    @Query("DELETE FROM table_app_room_0003 WHERE uid = :uid AND indexkey = :indexkey")
    void removeReviewPlan(String uid, String indexkey);
}
