package com.welderex.wear;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;

import java.util.List;

/** The watch's sport records kept on the phone (one database per watch). */
@Dao
public interface SportRecordDao {
    @Query("SELECT * FROM sport_record")
    List<SportRecordSummeryItem> getAll();

    /** A record already kept (same id) is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SportRecordSummeryItem> records);
}
