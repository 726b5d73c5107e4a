package com.evdevan.xun.sportsV3.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.welderex.wear.SportRecordDao;
import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;

/** The per-watch database of sport records ("SportRecord" + the watch eid). */
@Database(entities = {SportRecordSummeryItem.class}, version = 1, exportSchema = false)
public abstract class SportRecordDataBase extends RoomDatabase {
    public abstract SportRecordDao recordDao();
}
