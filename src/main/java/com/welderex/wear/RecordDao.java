/*
 * Room DAO interface that declares no queries, so it offers no database operations.
 */
package com.welderex.wear;

import androidx.room.Dao;

@Dao
public interface RecordDao {

}
