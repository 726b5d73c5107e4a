/*
 * Flattens the rows of an Android database cursor into a single map keyed by column name, and
 * closes the cursor whether or not reading succeeds. cursorToMap checks the cursor and hands it to
 * rowsToMap. rowsToMap walks every row and merges each row's map from rowToMap into one result.
 * When a column name appears in several rows, the later row's value overwrites the earlier one.
 * Any error is logged and produces null.
 */
package com.welderex.wear;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class CursorToMapUtil {

    public static Map<String, Object> cursorToMap(Cursor cursor) {
        Map<String, Object> map = null;

        // A null or already closed cursor returns null, and the code does not try to close it.
        if (cursor == null || cursor.isClosed()) {
            return null;
        }

        try {
            // Any throwable raised while reading is logged and leaves map null, so the caller gets
            // null rather than a partial map.
            map = rowsToMap(cursor);
        } catch (Throwable t) {
            ErrorLogger2.d("ResponseUtil", t);
        } finally {
            // The close runs after both success and failure. A failure in close is only logged, so
            // it cannot replace the value being returned.
            try {
                cursor.close();
            } catch (Throwable t) {
                ErrorLogger2.d("ResponseUtil", t);
            }
        }

        return map;
    }

    private static Map<String, Object> rowsToMap(Cursor cursor) throws Throwable {
        Map<String, Object> map = new HashMap<String, Object>();
        // moveToFirst is needed because the cursor may not start on the first row. A cursor with
        // no rows gives an empty map, not null.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Map<String, Object> map1 = rowToMap(cursor);
                // putAll overwrites matching keys. For example, rows with id 1 and then id 2 leave
                // id mapped to 2.
                map.putAll(map1);
            } while (cursor.moveToNext());
        }

        return map;
    }

    private static Map<String, Object> rowToMap(Cursor cursor) {
        Map<String, Object> map = new HashMap<String, Object>();
        String[] columnNames = cursor.getColumnNames();

        for (String columnName : columnNames) {
            int columnIndex = cursor.getColumnIndex(columnName);
            int columnType = cursor.getType(columnIndex);

            switch (columnType) {
                // FIELD_TYPE_NULL lands here along with any unlisted type, so null columns are
                // left out of the map rather than stored as null.
                default:
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    // Integer columns are stored boxed as Long, and float columns are stored as
                    // Double.
                    map.put(columnName, cursor.getLong(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    map.put(columnName, cursor.getDouble(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    map.put(columnName, cursor.getString(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    map.put(columnName, cursor.getBlob(columnIndex));
                    break;
            }
        }

        return map;
    }
}
