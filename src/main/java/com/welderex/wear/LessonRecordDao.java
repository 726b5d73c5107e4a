/*
 * Runs reads and writes of ReviewPlanRecord rows in table_app_room_0010 against a Room database.
 * Inserts and updates go through adapters built in the constructor from the same database, and a
 * delete runs raw SQL on the writable database. Each write runs inside its own transaction, and
 * each read binds a pooled statement, walks a cursor and builds records column by column. Every
 * query and write first asserts that no suspending transaction is active on the calling thread.
 */
package com.welderex.wear;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

import java.util.ArrayList;

public final class LessonRecordDao implements DictationDao {

   /**
    * The one database shared by the adapters, the raw delete and both queries.
    */
   private final RoomDatabase database;
   private final EntityInsertionAdapter<ReviewPlanRecord> insertAdapter;
   private final EntityDeletionOrUpdateAdapter<ReviewPlanRecord> updateAdapter;

   /**
    * The insert is committed only if every record is inserted; an exception skips
    * setTransactionSuccessful, so endTransaction rolls the whole batch back.
    */
   @Override
   public final void insertRecords(ReviewPlanRecord... task) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();

      try {
         insertAdapter.insert(task);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

   }

   /**
    * Updates all records as one transaction with the same all-or-nothing rule as insertRecords.
    */
   @Override
   public final void updateRecords(ReviewPlanRecord... task) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();

      try {
         updateAdapter.handleMultiple(task);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

   }

   /**
    * Deletes by the record's uid and row id only, so other fields need not match; no match deletes
    * nothing and raises no error.
    */
   @Override
   public final void deleteHistory(ReviewPlanRecord record) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();

      try {
         database.getOpenHelper().getWritableDatabase().execSQL(
               "DELETE FROM table_app_room_0010 WHERE uid = ? AND _id = ?", new Object[]{record.getUid(), record.getRowId()});
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

   }

   @Override
   public final ReviewPlanRecord findByIdAndUid(int id, String uid) {
      // Placeholders are bound by 1-based index: uid goes to 1 and id to 2.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_app_room_0010 WHERE uid = ? and _id=?", 2);
      // A null uid is bound as SQL NULL, and "uid = NULL" never matches, so the method then
      // returns null.
      if (uid == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, uid);
      }

      _statement.bindLong(2, id);
      database.assertNotSuspendingTransaction();
      ReviewPlanRecord _result = null;
      Cursor cursor = DBUtil.query(database, _statement, false, null);

      try {
         // Each lookup throws if the column is absent, so a schema without any of these eight
         // columns fails before rows are read.
         int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
         int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int lessonIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lesson_id");
         int paperIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paper_id");
         int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
         int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");

         // Only the first matching row is read; with no row the result stays null.
         if (cursor.moveToFirst()) {
            int taskId = cursor.getInt(taskIdIndex);
            String lessonId = cursor.isNull(lessonIdIndex) ? null : cursor.getString(lessonIdIndex);
            String paperId = cursor.isNull(paperIdIndex) ? null : cursor.getString(paperIdIndex);
            int type = cursor.getInt(typeIndex);
            int status = cursor.getInt(statusIndex);
            long modifyTime = cursor.getLong(modifyTimeIndex);
            _result = new ReviewPlanRecord(taskId, lessonId, paperId, type, status, modifyTime);
            // Uid and state are not constructor arguments, so they are set after construction; a
            // null uid column stays null.
            _result.setUid(!cursor.isNull(uidIndex) ? cursor.getString(uidIndex) : null);
            _result.setState(cursor.getInt(stateIndex));
         }
      } finally {
         // Closing the cursor and releasing the statement in finally runs even when reading
         // throws, which returns the statement to Room's pool.
         cursor.close();
         _statement.release();
      }
      return _result;
   }

   @Override
   public final ArrayList<ReviewPlanRecord> findAllByUid(String uid) {
      // Rows come newest first by modify_time.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_app_room_0010 WHERE uid = ? order by modify_time desc", 1);
      if (uid == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, uid);
      }

      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, _statement, false, null);
      ArrayList<ReviewPlanRecord> records;

      try {
         int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
         int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int lessonIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lesson_id");
         int paperIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paper_id");
         int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
         int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
         // Sized to the row count up front; with no rows the method returns an empty list, never
         // null.
         records = new ArrayList<>(cursor.getCount());

         while (cursor.moveToNext()) {
            int taskId = cursor.getInt(taskIdIndex);
            String lessonId = cursor.isNull(lessonIdIndex) ? null : cursor.getString(lessonIdIndex);
            String paperId = cursor.isNull(paperIdIndex) ? null : cursor.getString(paperIdIndex);
            int type = cursor.getInt(typeIndex);
            int status = cursor.getInt(statusIndex);
            long modifyTime = cursor.getLong(modifyTimeIndex);
            ReviewPlanRecord record = new ReviewPlanRecord(taskId, lessonId, paperId, type, status, modifyTime);
            // Same column mapping as findByIdAndUid, so a column change must be made in both
            // methods.
            record.setUid(cursor.isNull(uidIndex) ? null : cursor.getString(uidIndex));
            record.setState(cursor.getInt(stateIndex));
            records.add(record);
         }
      } finally {
         cursor.close();
         _statement.release();
      }
      return records;
   }

   /**
    * Both adapters are bound to the same database that runs the transactions above.
    */
   public LessonRecordDao(AppRoomDatabase database) {
      this.database = database;
      this.insertAdapter = new ReviewPlanRecordInsertAdapter(database);
      this.updateAdapter = new ReviewPlanRecordUpdateAdapter(database);
   }
}
