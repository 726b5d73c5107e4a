package com.welderex.wear;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * SportRecordDao on the per-watch record database (written out, as the build runs no Room
 * annotation processor); values go in as bound parameters.
 */
public final class SportRecordDao_Impl implements SportRecordDao {
    private final RoomDatabase database;

    public SportRecordDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<SportRecordSummeryItem> getAll() {
        List<SportRecordSummeryItem> records = new ArrayList<>();
        try (Cursor c = database.getOpenHelper().getReadableDatabase().query("SELECT * FROM sport_record")) {
            while (c.moveToNext()) {
                SportRecordSummeryItem item = new SportRecordSummeryItem();
                item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                item.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                item.setValue(c.getString(c.getColumnIndexOrThrow("value")));
                item.setDuration(c.getString(c.getColumnIndexOrThrow("duration")));
                item.setCount(c.getString(c.getColumnIndexOrThrow("count")));
                item.setDate(c.getString(c.getColumnIndexOrThrow("date")));
                item.setDistance(c.getString(c.getColumnIndexOrThrow("distance")));
                item.setPace(c.getString(c.getColumnIndexOrThrow("pace")));
                item.setTest(c.getInt(c.getColumnIndexOrThrow("is_test")) != 0);
                item.setTestContent(c.getString(c.getColumnIndexOrThrow("test_content")));
                item.setTestResult(c.getString(c.getColumnIndexOrThrow("test_result")));
                records.add(item);
            }
        }
        return records;
    }

    @Override
    public void insertAll(List<SportRecordSummeryItem> records) {
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        SupportSQLiteStatement insert = db.compileStatement("INSERT OR REPLACE INTO sport_record (id, type, value, "
                + "duration, count, date, distance, pace, is_test, test_content, test_result) VALUES (?,?,?,?,?,?,?,?,?,?,?)");
        db.beginTransaction();
        try {
            for (SportRecordSummeryItem r : records) {
                insert.clearBindings();
                insert.bindLong(1, r.getId());
                insert.bindLong(2, r.getType());
                bind(insert, 3, r.getValue());
                bind(insert, 4, r.getDuration());
                bind(insert, 5, r.getCount());
                bind(insert, 6, r.getDate());
                bind(insert, 7, r.getDistance());
                bind(insert, 8, r.getPace());
                insert.bindLong(9, r.isTest() ? 1 : 0);
                bind(insert, 10, r.getTestContent());
                bind(insert, 11, r.getTestResult());
                insert.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void bind(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
