/*
 * Defines a Room row for one review plan entry, keyed by the current user id together with _id, so
 * equal row ids belonging to different users stay separate.
 */
package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.welderex.wear.base.utils.WelderexAppEnvApi

@Entity(
    tableName = "table_app_room_0010",
    primaryKeys = ["uid", "_id"]
)
class ReviewPlanRecord(rowId: Int, lesson_id: String, paper_id: String, type: Int, status: Int, modifyTime: Long?) {

    @ColumnInfo(name = "uid")
    var uid = ""

    @ColumnInfo(name = "_id")
    var rowId: Int = 0

    @ColumnInfo(name = "lesson_id")
    var lessonId: String = ""

    @ColumnInfo(name = "paper_id")
    var paperId = ""

    @ColumnInfo(name = "type")
    var type: Int = 0

    @ColumnInfo(name = "status")
    var status: Int = 0

    @ColumnInfo(name = "state")
    var state: Int = 0

    @ColumnInfo(name = "modify_time")
    var modifyTime: Long = 0

    init {
        uid = IdUtils.instance.userId
        this.rowId = rowId
        this.lessonId = lesson_id
        this.paperId = paper_id
        this.type = type
        this.status = status
        // Every newly constructed record starts with state 2, since the caller has no parameter to
        // choose it.
        state = 2
        // A null modifyTime falls back to server time divided by 1000, so a server time of 5000
        // becomes 5.
        this.modifyTime = modifyTime ?: WelderexAppEnvApi.serverTime / 1000
    }
}
