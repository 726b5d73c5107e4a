package com.evdevan.xun.sportsV3.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welderex.wear.SportRecordDao;
import com.welderex.wear.SportRecordDao_Impl;

import java.util.HashMap;

/**
 * The implementation Room.databaseBuilder looks up for SportRecordDataBase (the build runs no
 * Room annotation processor): creates the table "sport_record" of SportRecordSummeryItem and
 * hands out its DAO.
 */
public final class SportRecordDataBase_Impl extends SportRecordDataBase {
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `sport_record` (`id` INTEGER NOT NULL, "
            + "`type` INTEGER NOT NULL, `value` TEXT, `duration` TEXT, `count` TEXT, `date` TEXT, `distance` TEXT, "
            + "`pace` TEXT, `is_test` INTEGER NOT NULL, `test_content` TEXT, `test_result` TEXT, PRIMARY KEY(`id`))";
    private static final String IDENTITY = "sport_record_v1";

    private volatile SportRecordDao recordDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY});
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `sport_record`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY, IDENTITY);
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "sport_record");
    }

    @Override
    public void clearAllTables() {
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `sport_record`");
    }

    @Override
    public SportRecordDao recordDao() {
        if (recordDao == null) {
            synchronized (this) {
                if (recordDao == null) {
                    recordDao = new SportRecordDao_Impl(this);
                }
            }
        }
        return recordDao;
    }
}
