package org.sqlite.database.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelderexDBOpenHelperFactoryTest {

    private SupportSQLiteOpenHelper open(List<String> events) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                events.add("create");
                db.execSQL("CREATE TABLE book (id INTEGER PRIMARY KEY, name TEXT, pages INTEGER)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                events.add("upgrade");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                events.add("open");
            }
        };
        // As Room hands it over: the factory makes the helper from the configuration.
        return new WelderexDBOpenHelperFactory().setMasterKey("k'ey")
                .create(SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .name("bridge.db").callback(callback).build());
    }

    @Test
    public void opensWritesAndReadsADatabaseThroughTheBridge() {
        List<String> events = new ArrayList<>();
        SupportSQLiteOpenHelper helper = open(events);
        SupportSQLiteDatabase db = helper.getWritableDatabase();
        assertEquals("[create, open]", events.toString());
        assertEquals(1, db.getVersion());

        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("name", "Moon");
        row.put("pages", 10);
        assertEquals(1L, db.insert("book", SQLiteDatabase.CONFLICT_NONE, row));
        row.put("id", 2);
        row.put("name", "Sun");
        assertEquals(2L, db.insert("book", SQLiteDatabase.CONFLICT_NONE, row));

        // SET values bind before the where argument.
        ContentValues change = new ContentValues();
        change.put("pages", 42);
        assertEquals(1, db.update("book", SQLiteDatabase.CONFLICT_REPLACE, change, "name = ?", new Object[]{"Sun"}));

        // A SupportSQLiteQuery binds its arguments through the bridge's program.
        try (Cursor c = db.query(new SimpleSQLiteQuery("SELECT name, pages FROM book WHERE pages > ?", new Object[]{20}))) {
            assertTrue(c.moveToFirst());
            assertEquals("Sun", c.getString(0));
            assertEquals(42, c.getInt(1));
            assertFalse(c.moveToNext());
        }

        assertEquals(1, db.delete("book", "id = ?", new Object[]{1}));
        assertEquals(0, db.delete("book", "id = ?", new Object[]{1}));
        helper.close();

        // Reopened, the file keeps its rows and is not created again.
        events.clear();
        SupportSQLiteOpenHelper again = open(events);
        try (Cursor c = again.getReadableDatabase().query("SELECT count(*) FROM book")) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
        assertEquals("[open]", events.toString());
        again.close();
    }

    @Test
    public void transactionsCommitOnlyWhenMarkedSuccessful() {
        SupportSQLiteDatabase db = open(new ArrayList<>()).getWritableDatabase();
        db.beginTransaction();
        db.execSQL("INSERT INTO book (id, name, pages) VALUES (?, ?, ?)", new Object[]{7, "Lost", 1});
        db.endTransaction();
        db.beginTransaction();
        db.execSQL("INSERT INTO book (id, name, pages) VALUES (?, ?, ?)", new Object[]{8, "Kept", 1});
        db.setTransactionSuccessful();
        db.endTransaction();
        try (Cursor c = db.query("SELECT id FROM book")) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals(8, c.getInt(0));
        }
    }
}
