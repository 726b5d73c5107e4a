/*
 * Defines a Room row for one user word's level, keyed by the current user id plus the user word
 * id. Because message is marked @Ignore, Room never stores or loads it.
 */
package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.welderex.wear.base.utils.WelderexAppEnvApi

@Entity(
    tableName = "table_app_room_0006",
    primaryKeys = ["uid", "uwid"]
)
class WordRecord(uwid: String, level: Int, modifyTime: Long?) {
    @Ignore
    var message: String? = null

    @ColumnInfo(name = "uid")
    var uid = ""

    @ColumnInfo(name = "uwid")
    var userWordId = ""

    @ColumnInfo(name = "level")
    var level = 1

    @ColumnInfo(name = "state")
    var state = 0

    @ColumnInfo(name = "modify_time")
    var modifyTime = 0L

    init {
        uid = IdUtils.instance.userId
        this.userWordId = uwid
        this.level = level
        // State is always forced to 2, and a null modifyTime becomes server time divided by 1000,
        // for example 5000 becomes 5.
        this.state = 2
        this.modifyTime = modifyTime ?: WelderexAppEnvApi.serverTime / 1000
    }
}
