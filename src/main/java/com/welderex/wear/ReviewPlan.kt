/*
 * Room row for one review plan of a book, keyed by uid. Every instance takes its uid from the
 * current session, starts with count 0 and state 2, and stamps modifyTime in seconds. The
 * five-argument constructor always stamps the current server time.
 */
package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.welderex.wear.base.utils.WelderexAppEnvApi

@Entity(
    tableName = "table_app_room_0003",
    primaryKeys = ["uid"]
)
class ReviewPlan(indexkey: String, limit: Int, order: Int, unit: Int, dictation: Int, modifyTime: Long?) {
    @ColumnInfo(name = "uid")
    var uid = ""
    //book index key
    @ColumnInfo(name = "indexkey")
    var indexkey: String

    //review count
    @ColumnInfo(name = "count")
    var count = 0

    //plan limit
    @ColumnInfo(name = "limit")
    var limit: Int

    //review plan order
    @ColumnInfo(name = "order")
    var order: Int


    //review unit state
    @ColumnInfo(name = "unit")
    var unit: Int

    //dictation switch
    @ColumnInfo(name = "dictation")
    var dictation: Int

    //plan state
    @ColumnInfo(name = "state")
    var state: Int

    //plan modify time, in seconds
    @ColumnInfo(name = "modify_time")
    var modifyTime: Long

    init {
        // getUid yields "0" when no account has a valid auth, so plans built while signed out
        // carry uid "0".
        uid = SessionHolder.getUid()
        this.indexkey = indexkey
        this.limit = limit
        this.order = order
        this.unit = unit
        this.dictation = dictation
        state = 2
        // Server time divided by 1000 with integer division, e.g. 12345 becomes 12.
        this.modifyTime = modifyTime ?: (WelderexAppEnvApi.serverTime / 1000)
    }

    constructor(
        indexKey: String,
        cpl: Int,
        order: Int,
        isUntiOrder: Int,
        isDictOpen: Int
    ) : this(indexKey, cpl, order, isUntiOrder, isDictOpen, WelderexAppEnvApi.serverTime / 1000)

    fun resetOrder() {
        order = 504
    }

    override fun toString(): String {
        return "ReviewPlan: book->$indexkey,uid->$uid,count->$count,limit->$limit,unit->$unit,dictation->$dictation"
    }
}
