/*
 * Room insertion adapter that writes one WordEntity as a row and replaces any existing row it
 * conflicts with.
 */
package com.welderex.wear;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

final class AppRoomWordInsertAdapter extends EntityInsertionAdapter<WordEntity> {
  AppRoomWordInsertAdapter(AppRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // The nine placeholders match bind indices 1 to 9 below in order, so the column list and the
    // bind calls must change together.
    return "INSERT OR REPLACE INTO `table_app_room_0004` (`uid`,`source`,`word`,`zero_time`,`uwid`,`type`,`status`,`state`,`modify_time`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, WordEntity value) {
    // Each string field binds SQL NULL when it is null. The numeric getters at indices 4 and 6 to
    // 9 are bound directly as longs.
    if (value.getUserId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getUserId());
    }
    if (value.getSource() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getSource());
    }
    if (value.getWord() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getWord());
    }
    stmt.bindLong(4, value.getZeroTime());
    if (value.getUniqueWordId() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getUniqueWordId());
    }
    stmt.bindLong(6, value.getType());
    stmt.bindLong(7, value.getStatus());
    stmt.bindLong(8, value.getState());
    stmt.bindLong(9, value.getModifyTime());
  }
}
