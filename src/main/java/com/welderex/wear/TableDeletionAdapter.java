/*
 * Room deletion adapter that binds a WordEntity's five key fields to the positional parameters of
 * a DELETE on table_app_room_0004.
 */
package com.welderex.wear;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderex.wear.repo.db.database.AppRoomDatabase;

final class TableDeletionAdapter extends EntityDeletionOrUpdateAdapter {
  @Override
  public final void bind(SupportSQLiteStatement statement, Object value) {
    // Parameters are bound in positions 1 to 5, which must match the placeholder order in
    // createQuery.
    WordEntity entityObj = (WordEntity) value;
    // A null string binds SQL NULL, and a comparison with NULL never matches, so an entity with a
    // null userId, source or uniqueWordId deletes no rows.
    if (entityObj.getUserId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entityObj.getUserId());
    }
    if (entityObj.getSource() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entityObj.getSource());
    }
    statement.bindLong(3, entityObj.getZeroTime());
    if (entityObj.getUniqueWordId() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entityObj.getUniqueWordId());
    }
    statement.bindLong(5, entityObj.getType());
  }

  TableDeletionAdapter(AppRoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `table_app_room_0004` WHERE `uid` = ? AND `source` = ? AND `zero_time` = ? AND `uwid` = ? AND `type` = ?";
  }
}
