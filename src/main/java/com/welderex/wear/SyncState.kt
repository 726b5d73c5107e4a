/*
 * Room row recording a version for each pair of uid and server tag, with a modify time string.
 */
package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.welderex.wear.base.utils.WelderexAppEnvApi

@Entity(
    tableName = "table_app_room_0005",
    primaryKeys = ["uid", "serverTag"]
)
class SyncState(
    @ColumnInfo(name = "uid") val uid: String,
    @ColumnInfo(name = "serverTag") val serverTag: String,
    @ColumnInfo(name = "version") val version: String
){
    @ColumnInfo(name = "modify_time")
    var modifyTime = ""

    init {
        // Stored as seconds text, e.g. 12345 becomes "12".
        modifyTime = (WelderexAppEnvApi.serverTime / 1000).toString()
    }
}
