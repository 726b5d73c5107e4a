/*
 * Room entity for table_app_room_0002, keyed by uid alone, with nullable sn and auth columns.
 */
package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "table_app_room_0002", primaryKeys = ["uid"])
class AuthEntity(
    @ColumnInfo(name = "sn") val sn: String?,
    @ColumnInfo(name = "uid") val uid: String,
    @ColumnInfo(name = "auth") val auth: String?
)
