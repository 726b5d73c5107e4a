/*
 * Declares the Room database with ten entity tables at schema version 3 and nine abstract DAO
 * accessors, whose implementations Room generates from this class.
 */
package com.welderex.wear.repo.db.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.welderex.wear.AuthDao
import com.welderex.wear.AuthEntity
import com.welderex.wear.BookMapInfo
import com.welderex.wear.BookRepository
import com.welderex.wear.BookRepository2
import com.welderex.wear.BookSupportDao
import com.welderex.wear.ColumnDao
import com.welderex.wear.DictationDao
import com.welderex.wear.DictationWordDao
import com.welderex.wear.HistoryRepository2
import com.welderex.wear.KeyValueEntity
import com.welderex.wear.LessonRecordEntity
import com.welderex.wear.ReviewPlan
import com.welderex.wear.ReviewPlanRecord
import com.welderex.wear.SyncState
import com.welderex.wear.UidServerTagDao
import com.welderex.wear.WordEntity
import com.welderex.wear.WordEntity2
import com.welderex.wear.WordRecord

/**
 * When an entity in this list changes shape, version must be raised with a matching migration, or
 * Room refuses to open the existing database. With exportSchema false, Room writes no schema file
 * to check migrations against.
 */
@Database(
    entities = [
        KeyValueEntity::class,
        AuthEntity::class,
        ReviewPlan::class,
        WordEntity::class,
        SyncState::class,
        WordRecord::class,
        LessonRecordEntity::class,
        WordEntity2::class,
        ReviewPlanRecord::class,
        BookMapInfo::class
    ],
    version = 3,
    exportSchema = false,
)
abstract class AppRoomDatabase : RoomDatabase() {
    /**
     * Accessor names do not match the DAO types they return (cacheDao yields AuthDao), so go by
     * the return type when picking one.
     */
    abstract fun cacheDao(): AuthDao
    abstract fun settingsDao(): UidServerTagDao
    abstract fun resourceDao(): BookRepository
    abstract fun sentenceDao(): BookRepository2
    abstract fun wordDao(): BookSupportDao
    abstract fun reviewDao(): HistoryRepository2
    abstract fun columnDao(): ColumnDao
    abstract fun studyRecordDao(): DictationWordDao
    abstract fun dictationDao(): DictationDao
}
