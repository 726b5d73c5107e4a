package com.welderex.wear.repo.db.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welderex.wear.AuthDao;
import com.welderex.wear.BookMapDao;
import com.welderex.wear.BookRepository;
import com.welderex.wear.BookRepository2;
import com.welderex.wear.BookSupportDao;
import com.welderex.wear.ColumnDao;
import com.welderex.wear.DictationDao;
import com.welderex.wear.DictationDetailDao;
import com.welderex.wear.DictationRecordDao;
import com.welderex.wear.DictationWordDao;
import com.welderex.wear.HistoryRepository2;
import com.welderex.wear.LessonRecordDao;
import com.welderex.wear.ReviewPlanDao;
import com.welderex.wear.RoomAuthDao;
import com.welderex.wear.SyncTagDao;
import com.welderex.wear.UidServerTagDao;
import com.welderex.wear.WatchRecordDao;
import com.welderex.wear.WordHistoryDao;

import java.util.HashMap;

/**
 * The implementation Room.databaseBuilder looks up for AppRoomDatabase: its tables (version 3, recreated on a
 * schema change, as the builder asks), its invalidation tracker and its DAOs.
 */
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
    private static final String[] TABLES = {
        "table_app_room_0001", "table_app_room_0002", "table_app_room_0003", "table_app_room_0004",
        "table_app_room_0005", "table_app_room_0006", "table_app_room_0007", "table_app_room_0009",
        "table_app_room_0010", "table_app_room_0011"
    };

    private static final String[] CREATE = {
        "CREATE TABLE IF NOT EXISTS `table_app_room_0001` (`uid` TEXT NOT NULL, `_key` TEXT NOT NULL, PRIMARY KEY(`uid`, `_key`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0002` (`sn` TEXT, `uid` TEXT NOT NULL, `auth` TEXT, PRIMARY KEY(`uid`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0003` (`uid` TEXT NOT NULL, `indexkey` TEXT NOT NULL, `count` INTEGER NOT NULL, `limit` INTEGER NOT NULL, `order` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `dictation` INTEGER NOT NULL, `state` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, PRIMARY KEY(`uid`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0004` (`uid` TEXT NOT NULL, `source` TEXT NOT NULL, `word` TEXT NOT NULL, `zero_time` INTEGER NOT NULL, `uwid` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `state` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, PRIMARY KEY(`uid`, `source`, `zero_time`, `uwid`, `type`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0005` (`uid` TEXT NOT NULL, `serverTag` TEXT NOT NULL, `version` TEXT NOT NULL, `modify_time` TEXT NOT NULL, PRIMARY KEY(`uid`, `serverTag`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0006` (`uid` TEXT NOT NULL, `uwid` TEXT NOT NULL, `level` INTEGER NOT NULL, `state` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, PRIMARY KEY(`uid`, `uwid`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0007` (`_id` TEXT NOT NULL, `uid` TEXT NOT NULL, `book_id` TEXT NOT NULL, `lesson_list` TEXT NOT NULL, `type` INTEGER NOT NULL, `uwids` TEXT NOT NULL, `words` TEXT NOT NULL, `results` TEXT NOT NULL, `imgs` TEXT NOT NULL, `state` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, PRIMARY KEY(`uid`, `_id`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0009` (`book_id` TEXT NOT NULL, `uwid` TEXT NOT NULL, `word` TEXT NOT NULL, `result` TEXT NOT NULL, `zero_time` INTEGER NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`, `book_id`, `uwid`, `zero_time`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0010` (`uid` TEXT NOT NULL, `_id` INTEGER NOT NULL, `lesson_id` TEXT NOT NULL, `paper_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `state` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, PRIMARY KEY(`uid`, `_id`))",
        "CREATE TABLE IF NOT EXISTS `table_app_room_0011` (`uwid` TEXT NOT NULL, `books` TEXT NOT NULL, PRIMARY KEY(`uwid`))"
    };

    private volatile AuthDao authDao;
    private volatile UidServerTagDao syncTagDao;
    private volatile BookRepository reviewPlanDao;
    private volatile BookRepository2 wordRecordDao;
    private volatile BookSupportDao bookMapDao;
    private volatile HistoryRepository2 wordHistoryDao;
    private volatile ColumnDao dictationDetailDao;
    private volatile DictationWordDao dictationRecordDao;
    private volatile DictationDao lessonRecordDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate,
                "welderex_app_room_v3", "welderex_app_room_v3");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public AuthDao cacheDao() {
        if (authDao == null) {
            authDao = new RoomAuthDao(this);
        }
        return authDao;
    }

    @Override
    public UidServerTagDao settingsDao() {
        if (syncTagDao == null) {
            syncTagDao = new SyncTagDao(this);
        }
        return syncTagDao;
    }

    @Override
    public BookRepository resourceDao() {
        if (reviewPlanDao == null) {
            reviewPlanDao = new ReviewPlanDao(this);
        }
        return reviewPlanDao;
    }

    @Override
    public BookRepository2 sentenceDao() {
        if (wordRecordDao == null) {
            wordRecordDao = new WatchRecordDao(this);
        }
        return wordRecordDao;
    }

    @Override
    public BookSupportDao wordDao() {
        if (bookMapDao == null) {
            bookMapDao = new BookMapDao(this);
        }
        return bookMapDao;
    }

    @Override
    public HistoryRepository2 reviewDao() {
        if (wordHistoryDao == null) {
            wordHistoryDao = new WordHistoryDao(this);
        }
        return wordHistoryDao;
    }

    @Override
    public ColumnDao columnDao() {
        if (dictationDetailDao == null) {
            dictationDetailDao = new DictationDetailDao(this);
        }
        return dictationDetailDao;
    }

    @Override
    public DictationWordDao studyRecordDao() {
        if (dictationRecordDao == null) {
            dictationRecordDao = new DictationRecordDao(this);
        }
        return dictationRecordDao;
    }

    @Override
    public DictationDao dictationDao() {
        if (lessonRecordDao == null) {
            lessonRecordDao = new LessonRecordDao(this);
        }
        return lessonRecordDao;
    }
}
