/*
 * Room row keyed by uwid, storing one books string for each uwid.
 */
package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "table_app_room_0011",
    primaryKeys = ["uwid"]
)
data class BookMapInfo(
    @ColumnInfo(name = "uwid") val uwid: String,
    @ColumnInfo(name = "books") val books: String,
)
