package com.welderex.wear

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.welderex.wear.repo.db.database.AppRoomDatabase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/*
 * The learning database's DAOs that have no implementation among the Room classes of the tree (RoomAuthDao,
 * WatchRecordDao, LessonRecordDao): each runs its interface's queries on AppRoomDatabase, values bound as
 * arguments, and writes through the tree's insertion adapters where one exists.
 */

/** Runs [sql] with [args] bound and reads every row with [read]. */
internal fun <T> RoomDatabase.rows(sql: String, args: Array<Any?>, read: (Cursor) -> T): ArrayList<T> {
    query(SimpleSQLiteQuery(sql, args)).use { cursor ->
        val list = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) {
            list.add(read(cursor))
        }
        return list
    }
}

/** Writes [values] into [table] (a row with the same key is replaced), in a transaction so observers hear of it. */
internal fun RoomDatabase.replace(table: String, values: List<ContentValues>) {
    runInTransaction {
        values.forEach { openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, it) }
    }
}

/** Runs a delete or update statement with [args] bound, in a transaction. */
internal fun RoomDatabase.change(sql: String, args: Array<Any?>) {
    runInTransaction { openHelper.writableDatabase.execSQL(sql, args) }
}

private fun placeholders(count: Int) = List(count) { "?" }.joinToString(",")

private fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""

private fun Cursor.number(column: String): Int = getInt(getColumnIndexOrThrow(column))

private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

/** The review plan (table_app_room_0003). */
class ReviewPlanDao(private val db: AppRoomDatabase) : BookRepository {
    private fun read(c: Cursor) = ReviewPlan(
        c.text("indexkey"), c.number("limit"), c.number("order"), c.number("unit"), c.number("dictation"),
        c.long("modify_time")
    ).apply {
        uid = c.text("uid")
        count = c.number("count")
        state = c.number("state")
    }

    override fun getReviewPlan(uid: String?): ReviewPlan? =
        db.rows("SELECT * FROM table_app_room_0003 WHERE uid = ?", arrayOf(uid), ::read).firstOrNull()

    override fun listByUid(uid: String?): List<ReviewPlan> =
        db.rows("SELECT * FROM table_app_room_0003 WHERE uid = ?", arrayOf(uid), ::read)

    override fun queryCursor(uid: String?): Cursor =
        db.query(SimpleSQLiteQuery("SELECT * FROM table_app_room_0003 WHERE uid = ?", arrayOf(uid)))

    override fun savePlan(plan: ReviewPlan) {
        db.replace("table_app_room_0003", listOf(ContentValues().apply {
            put("uid", plan.uid)
            put("indexkey", plan.indexkey)
            put("`count`", plan.count)
            put("`limit`", plan.limit)
            put("`order`", plan.order)
            put("`unit`", plan.unit)
            put("dictation", plan.dictation)
            put("state", plan.state)
            put("modify_time", plan.modifyTime)
        }))
    }

    override fun removeReviewPlan(uid: String?, indexkey: String?) {
        db.change("DELETE FROM table_app_room_0003 WHERE uid = ? AND indexkey = ?", arrayOf(uid, indexkey))
    }
}

/** The learned words (table_app_room_0004). */
class WordHistoryDao(private val db: AppRoomDatabase) : HistoryRepository2 {
    private val insertAdapter = AppRoomWordInsertAdapter(db)
    private val deleteAdapter = TableDeletionAdapter(db)

    private fun read(c: Cursor) = WordEntity(
        c.text("source"), c.text("word"), c.long("zero_time"), c.text("uwid"), c.number("type"),
        c.number("status"), c.long("modify_time")
    ).apply {
        userId = c.text("uid")
        state = c.number("state")
    }

    override fun loadRecords(uid: String?): List<WordEntity> =
        db.rows("SELECT * FROM table_app_room_0004 WHERE uid = ?", arrayOf(uid), ::read)

    override fun getWords(uwid: String?): List<WordEntity> =
        db.rows("SELECT * FROM table_app_room_0004 WHERE uwid = ?", arrayOf(uwid), ::read)

    override fun getStudyRecords(uid: String?, source: String?): List<WordEntity> =
        db.rows("SELECT * FROM table_app_room_0004 WHERE uid = ? AND source = ?", arrayOf(uid, source), ::read)

    override fun getDayRecords(zeroTime: Long, uid: String?, source: String?): List<WordEntity> = db.rows(
        "SELECT * FROM table_app_room_0004 WHERE zero_time = ? AND uid = ? AND source = ?",
        arrayOf(zeroTime, uid, source), ::read
    )

    override fun getDayWords(uid: String?, uwids: List<String>, zeroTime: Long): List<WordEntity> = db.rows(
        "SELECT * FROM table_app_room_0004 WHERE uid = ? AND uwid IN (${placeholders(uwids.size)}) AND zero_time = ?",
        ArrayList<Any?>().apply { add(uid); addAll(uwids); add(zeroTime) }.toTypedArray(), ::read
    )

    override fun queryCursor(uid: String?): Cursor =
        db.query(SimpleSQLiteQuery("SELECT * FROM table_app_room_0004 WHERE uid = ?", arrayOf(uid)))

    override fun insertWords(words: List<WordEntity>) {
        db.runInTransaction { insertAdapter.insert(words) }
    }

    override fun deleteWord(word: WordEntity) {
        db.runInTransaction { deleteAdapter.handle(word) }
    }
}

/** The dictation records (table_app_room_0007). */
class DictationRecordDao(private val db: AppRoomDatabase) : DictationWordDao {
    private val insertAdapter = TableAppRoom0007InsertionAdapter(db)

    private fun read(c: Cursor) = LessonRecordEntity(
        c.text("_id"), c.text("book_id"), c.text("lesson_list"), c.number("type"), c.text("uwids"),
        c.text("words"), c.text("results"), c.text("imgs"), c.long("modify_time")
    ).apply {
        uid = c.text("uid")
        state = c.number("state")
    }

    override fun observeDictationResults(uid: String?): Flow<List<LessonRecordEntity>> = callbackFlow {
        val query = { trySend(db.rows(
            "SELECT * FROM table_app_room_0007 WHERE uid = ? ORDER BY modify_time DESC", arrayOf(uid), ::read)) }
        val observer = object : InvalidationTracker.Observer("table_app_room_0007") {
            override fun onInvalidated(tables: Set<String>) {
                query()
            }
        }
        db.invalidationTracker.addObserver(observer)
        query()
        awaitClose { db.invalidationTracker.removeObserver(observer) }
    }

    override fun findRecord(uid: String?, id: String?): LessonRecordEntity? =
        db.rows("SELECT * FROM table_app_room_0007 WHERE uid = ? AND _id = ?", arrayOf(uid, id), ::read).firstOrNull()

    override fun listByUid(uid: String?): List<LessonRecordEntity> =
        db.rows("SELECT * FROM table_app_room_0007 WHERE uid = ?", arrayOf(uid), ::read)

    override fun queryCursor(uid: String?): Cursor =
        db.query(SimpleSQLiteQuery("SELECT * FROM table_app_room_0007 WHERE uid = ?", arrayOf(uid)))

    override fun saveRecord(record: LessonRecordEntity) {
        db.runInTransaction { insertAdapter.insert(record) }
    }

    override fun deleteRecord(record: LessonRecordEntity) {
        db.change("DELETE FROM table_app_room_0007 WHERE uid = ? AND _id = ?", arrayOf(record.uid, record.recordId))
    }
}

/** The books of each word (table_app_room_0011). */
class BookMapDao(private val db: AppRoomDatabase) : BookSupportDao {
    override fun searchByKey(key: String?): List<BookMapInfo> =
        db.rows("SELECT * FROM table_app_room_0011 WHERE books LIKE ?", arrayOf(key)) {
            BookMapInfo(it.text("uwid"), it.text("books"))
        }

    override fun insertBookSupport(infos: List<BookMapInfo>) {
        db.replace("table_app_room_0011", infos.map {
            ContentValues().apply {
                put("uwid", it.uwid)
                put("books", it.books)
            }
        })
    }
}

/** The dictation results per word (table_app_room_0009). */
class DictationDetailDao(private val db: AppRoomDatabase) : ColumnDao {
    override fun insertDetails(details: List<WordEntity2>) {
        db.replace("table_app_room_0009", details.map {
            ContentValues().apply {
                put("uid", it.uid)
                put("book_id", it.bookId)
                put("uwid", it.uwid)
                put("word", it.word)
                put("result", it.result)
                put("zero_time", it.zeroTime)
            }
        })
    }

    override fun getDetail(zeroTime: Long, uid: String?, uwid: String?): WordEntity2? = db.rows(
        "SELECT * FROM table_app_room_0009 WHERE zero_time = ? AND uid = ? AND uwid = ?", arrayOf(zeroTime, uid, uwid)
    ) {
        WordEntity2(it.text("book_id"), it.text("uwid"), it.text("word"), it.text("result"), it.long("zero_time"))
            .apply { this.uid = it.text("uid") }
    }.firstOrNull()
}

/** The versions of the data synced with the learning cloud (table_app_room_0005). */
class SyncTagDao(private val db: AppRoomDatabase) : UidServerTagDao {
    override fun queryByUidAndServerTag(uid: String, serverTag: String?): SyncState? = db.rows(
        "SELECT * FROM table_app_room_0005 WHERE uid = ? and serverTag = ?", arrayOf(uid, serverTag)
    ) {
        SyncState(it.text("uid"), it.text("serverTag"), it.text("version")).apply { modifyTime = it.text("modify_time") }
    }.firstOrNull()

    override fun insertRecords(vararg uidServerTag: SyncState) {
        db.replace("table_app_room_0005", uidServerTag.map {
            ContentValues().apply {
                put("uid", it.uid)
                put("serverTag", it.serverTag)
                put("version", it.version)
                put("modify_time", it.modifyTime)
            }
        })
    }
}
