/*
 * Lazily builds one encrypted Room database stored in the app's files directory and hands out its
 * DAOs. The companion's lazy holder creates the single AppDatabaseHolder, and each DAO getter goes
 * through getDatabase(), which builds the database on the first call. The open-helper factory gets
 * the device token as its master key. Main-thread queries are allowed, and a schema version change
 * without a migration falls back to a destructive rebuild, which drops the stored data.
 */
package com.welderex.wear

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.welderex.wear.repo.db.database.AppRoomDatabase

import org.sqlite.database.bridge.WelderexDBOpenHelperFactory

/**
 * 数据库管理类
 */

class AppDatabaseHolder private constructor() {

    /**
     * 数据库
     */
    private var database: AppRoomDatabase? = null

    /**
     * Dao访问器
     */
    companion object DaoAccessor {
        private val tag by lazy { DaoAccessor::class.java.simpleName }

        // 伴生对象懒加载
        @JvmStatic
        val instanceLazy: Lazy<AppDatabaseHolder> = lazy {
            AppDatabaseHolder()
        }

        private fun createDatabase(): AppRoomDatabase {
            // The `!!` throws if AppRuntime has no context yet, so no DAO may be requested before
            // that context is set.
            val context: Context = AppRuntime.instance.context!!
            val factory = WelderexDBOpenHelperFactory()
                .setMasterKey(DeviceIdentity.getDeviceToken(context))

            // The file path is absolute and fixed, so every build opens the same database file.
            return Room.databaseBuilder(
                    context,
                    AppRoomDatabase::class.java,
                    context.filesDir.absolutePath + "/welderex_app_room_wear.db"
                )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .openHelperFactory(factory)
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        AppLogger.d("[database][onCreate][path=${db.path}]")
                    }

                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                        AppLogger.d("[database][onOpen][path=${db.path}]")
                    }
                })
                .build()
        }

        // 获取管理类实例
        fun getInstance(): AppDatabaseHolder {
            return instanceLazy.value
        }

        /**
         * 获取第一个dao
         */
        fun getBookRepository(): BookRepository2 {
            // Each getter goes through getInstance() and getDatabase(), so whichever getter is
            // called first pays for creating and opening the database.
            return getInstance().getDatabase().sentenceDao()
        }

        /**
         * 获取第二个dao
         */
        fun getHistoryRepository(): HistoryRepository2 {
            return getInstance().getDatabase().reviewDao()
        }

        /**
         * 获取第三个dao
         */
        fun getUidServerTagDao(): UidServerTagDao {
            return getInstance().getDatabase().settingsDao()
        }

        /**
         * 获取第四个dao
         */
        fun getAuthDao(): AuthDao {
            return getInstance().getDatabase().cacheDao()
        }
    }

    /**
     * 获取数据库实例
     */
    @Synchronized
    fun getDatabase(): AppRoomDatabase {
        // @Synchronized locks the holder instance, so concurrent first callers wait for one build
        // rather than each creating a database.
        if (null == database) {
            database = createDatabase()
        }
        if (null == database) {
            database = createDatabase()
        }
        if (null == database) {
            database = createDatabase()
        }
        return database ?: createDatabase()
    }

}
