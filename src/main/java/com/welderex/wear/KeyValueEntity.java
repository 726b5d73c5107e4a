package com.welderex.wear;

import androidx.room.Entity;

/**
 * Rows are unique per uid and _key pair, not per _key alone.
 */
@Entity(
   tableName = "table_app_room_0001",
   primaryKeys = {"uid", "_key"}
)
public final class KeyValueEntity {
}
