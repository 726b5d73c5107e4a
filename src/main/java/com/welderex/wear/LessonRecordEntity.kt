/*
 * Room entity for table_app_room_0007, keyed by uid plus record id. The uid is not a constructor
 * argument; it is read from IdUtils.networkStateHolder when the object is built, so a row belongs
 * to whatever uid that holder has at that moment. state starts at 2, and modifyTime falls back to
 * server time in seconds.
 */
package com.welderex.wear

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.welderex.wear.base.utils.WelderexAppEnvApi

@Entity(
    tableName = "table_app_room_0007",
    primaryKeys = ["uid","_id"]
)
class LessonRecordEntity(_id: String, book_id: String,lesson_list: String,type: Int,uwids:String,words: String,results: String,imgs: String,
                         modifyTime: Long?
) {
    @ColumnInfo(name = "_id")
    var recordId: String = _id
    @ColumnInfo(name = "uid")
    var uid: String = IdUtils.networkStateHolder.uid
    @ColumnInfo(name = "book_id")
    var bookId: String = book_id
    @ColumnInfo(name = "lesson_list")
    var lessonList: String = lesson_list
    @ColumnInfo(name = "type")
    var type: Int = type
    @ColumnInfo(name = "uwids")
    var uwIds: String = uwids
    @ColumnInfo(name = "words")
    var words: String = words
    @ColumnInfo(name = "results")
    var results: String = results
    @ColumnInfo(name = "imgs")
    var imgs: String = imgs
    // seconds; defaults to the current server time
    @ColumnInfo(name = "modify_time")
    var modifyTime: Long = modifyTime ?: (WelderexAppEnvApi.serverTime / 1000)
    @ColumnInfo(name = "state")
    var state: Int = 2

    /**
     * Returns true when results holds any text, or when uwIds or imgs is empty; an empty results
     * with both other fields set gives false.
     */
    fun isIncomplete():Boolean {//是否有错
        return results.isNotEmpty() || results == "0" || uwIds.isNullOrEmpty() || imgs.isNullOrEmpty()
    }
}
