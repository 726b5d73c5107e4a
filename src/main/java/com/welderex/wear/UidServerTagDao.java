/*
 * Declares the Room queries for SyncState rows in table_app_room_0005, looked up by uid and
 * serverTag.
 */
package com.welderex.wear;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface UidServerTagDao {

    /**
     * A null serverTag compares with "=", which never matches NULL, so such a lookup returns null.
     */
    @Nullable
    @Query("SELECT * FROM table_app_room_0005 WHERE uid = :uid and serverTag=:serverTag")
    SyncState queryByUidAndServerTag(@NotNull String uid, @Nullable String serverTag);

    /**
     * Strategy 1 is Room's REPLACE, so a row with a conflicting key is overwritten.
     */
    @Insert(onConflict = 1)
    void insertRecords(@NotNull SyncState... uidServerTag);
}
