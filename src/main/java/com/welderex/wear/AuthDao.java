package com.welderex.wear;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

/**
 * The stored sign-in of the learning module (table_app_room_0002); RoomAuthDao implements it.
 */
@Dao
public interface AuthDao {

    @Insert(onConflict = 1)
    void insertAll(AuthEntity... entities);

    @Query("DELETE FROM table_app_room_0002")
    void clear();

    /**
     * The first stored row, or null when none is stored.
     */
    @Query("SELECT * FROM table_app_room_0002")
    AuthEntity getAuth();
}
