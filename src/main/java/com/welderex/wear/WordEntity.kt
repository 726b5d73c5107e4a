/*
 * Room row for one word in table_app_room_0004, keyed by uid, source, zero_time, uwid and type.
 * The user id is not a constructor parameter; it is read from the current account when the entity
 * is built.
 */
package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity

import com.welderex.wear.base.utils.WelderexAppEnvApi

@Entity(
    tableName = "table_app_room_0004",
    primaryKeys = ["uid", "source", "zero_time", "uwid", "type"]
)
class WordEntity(
    source: String,
    word: String,
    zeroTime: Long,
    uwid: String,
    type: Int,
    status: Int,
    modifyTime: Long?
) {
    @ColumnInfo(name = "uid")
    var userId: String = ""

    @ColumnInfo(name = "source")
    var source: String = ""

    @ColumnInfo(name = "word")
    var word: String = ""

    @ColumnInfo(name = "zero_time")
    var zeroTime: Long

    @ColumnInfo(name = "uwid")
    var uniqueWordId: String = ""

    @ColumnInfo(name = "type")
    var type: Int

    @ColumnInfo(name = "status")
    var status: Int

    @ColumnInfo(name = "state")
    var state: Int

    @ColumnInfo(name = "modify_time")
    var modifyTime: Long

    init {
        // Taking the uid at construction means an entity built under one account keeps that uid
        // even if the account changes later.
        this.userId = AccountHolder.current.uid
        this.source = source
        this.word = word
        this.zeroTime = zeroTime
        this.uniqueWordId = uwid
        this.type = type
        this.status = status
        // Every new entity starts with state 2. No constructor argument sets it.
        this.state = 2
        // If no modifyTime is given, the server time divided by 1000 is used. For example,
        // 1700000000123 becomes 1700000000.
        this.modifyTime = modifyTime ?: (WelderexAppEnvApi.serverTime / 1000)
    }
}
