package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 单词学习结果
 *
 */
@Entity(tableName = "table_app_room_0009", primaryKeys = ["uid", "book_id", "uwid", "zero_time"])
class WordEntity2(
    @ColumnInfo(name = "book_id") val bookId: String,
    @ColumnInfo(name = "uwid") val uwid: String,
    @ColumnInfo(name = "word") val word: String,
    @ColumnInfo(name = "result") val result: String,
    @ColumnInfo(name = "zero_time") val zeroTime: Long
) {

    /**
     *  用户标识
     */
    @ColumnInfo(name = "uid")
    var uid: String = SessionHolder.getUid()

}
