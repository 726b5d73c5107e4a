package com.evdevan.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welderex.wear.AppEventDao;
import com.welderex.wear.EventLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics database (app_events.db) with its one table, event_logs, as EventLog declares it.
 * getInstance(context) gives the process's instance, appEventDao() its DAO.
 */
public class AppEventDatabase extends SQLiteOpenHelper {
    private static final String NAME = "app_events.db";
    private static final String TABLE = "event_logs";
    private static volatile AppEventDatabase instance;

    private final AppEventDao dao = new SqlDao();

    private AppEventDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static AppEventDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppEventDatabase.class) {
                if (instance == null) {
                    instance = new AppEventDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AppEventDao appEventDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event_key TEXT, dev_type TEXT,"
                + " dev_eid TEXT, event_type TEXT, event_value TEXT, event_time INTEGER, event_day TEXT,"
                + " event_status INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX index_event_logs_key_day_type_eid ON " + TABLE
                + " (event_key, event_day, event_type, dev_eid)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static EventLog read(Cursor c) {
        EventLog e = new EventLog();
        e.eventId = c.getLong(c.getColumnIndexOrThrow("id"));
        e.eventKey = c.getString(c.getColumnIndexOrThrow("event_key"));
        e.devType = c.getString(c.getColumnIndexOrThrow("dev_type"));
        e.devEid = c.getString(c.getColumnIndexOrThrow("dev_eid"));
        e.eventType = c.getString(c.getColumnIndexOrThrow("event_type"));
        e.eventValue = c.getString(c.getColumnIndexOrThrow("event_value"));
        e.eventTime = c.getLong(c.getColumnIndexOrThrow("event_time"));
        e.eventDay = c.getString(c.getColumnIndexOrThrow("event_day"));
        e.eventStatus = c.getInt(c.getColumnIndexOrThrow("event_status"));
        return e;
    }

    private static String idList(List<Long> ids, List<String> args) {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            sb.append(sb.length() == 0 ? "?" : ",?");
            args.add(String.valueOf(id));
        }
        return sb.toString();
    }

    private class SqlDao implements AppEventDao {
        private List<EventLog> query(String where, String[] args, String limit) {
            List<EventLog> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "event_time ASC", limit)) {
                while (c.moveToNext()) {
                    list.add(read(c));
                }
            }
            return list;
        }

        @Override
        public long insert(EventLog e) {
            ContentValues v = new ContentValues();
            v.put("event_key", e.eventKey);
            v.put("dev_type", e.devType);
            v.put("dev_eid", e.devEid);
            v.put("event_type", e.eventType);
            v.put("event_value", e.eventValue);
            v.put("event_time", e.eventTime);
            v.put("event_day", e.eventDay);
            v.put("event_status", e.eventStatus);
            return getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public int updateEventValue(long eventId, String eventValue) {
            ContentValues v = new ContentValues();
            v.put("event_value", eventValue);
            return getWritableDatabase().update(TABLE, v, "id = ?", new String[]{String.valueOf(eventId)});
        }

        @Override
        public List<EventLog> queryByType(int maxCount) {
            return query("event_status = 0", null, String.valueOf(maxCount));
        }

        @Override
        public void removeEvents(List<Long> eventIds) {
            deleteByIds(eventIds);
        }

        @Override
        public List<EventLog> queryByFields(String eventKey, String eventDay, String eventType, String devEid) {
            return query("event_key = ? AND event_day = ? AND event_type = ? AND dev_eid = ?",
                    new String[]{eventKey, eventDay, eventType, devEid}, null);
        }

        @Override
        public List<EventLog> queryByThreeFields(String eventKey, String eventType, String eventDay) {
            return query("event_key = ? AND event_type = ? AND event_day = ?",
                    new String[]{eventKey, eventType, eventDay}, null);
        }

        @Override
        public int deleteByIds(List<Long> eventIds) {
            if (eventIds == null || eventIds.isEmpty()) {
                return 0;
            }
            List<String> args = new ArrayList<>();
            String in = idList(eventIds, args);
            return getWritableDatabase().delete(TABLE, "id IN (" + in + ")", args.toArray(new String[0]));
        }

        @Override
        public int updateStatusByIds(List<Long> eventIds) {
            if (eventIds == null || eventIds.isEmpty()) {
                return 0;
            }
            List<String> args = new ArrayList<>();
            String in = idList(eventIds, args);
            ContentValues v = new ContentValues();
            v.put("event_status", 1);
            return getWritableDatabase().update(TABLE, v, "id IN (" + in + ")", args.toArray(new String[0]));
        }
    }
}
