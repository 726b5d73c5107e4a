/*
 * Caches reverse-geocoded addresses in SQLite, keyed by building ID and capped at MAX_CACHE_SIZE
 * rows. When a new ID arrives at the cap, the row with the smallest first_stored_at is evicted.
 * One shared instance is built from the application context. Each public method opens the database
 * and closes it in finally. Errors are logged and swallowed: a failed lookup returns null, and a
 * failed save changes nothing further.
 */
package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONObject;

public class ReverseGeocodeDao extends BaseDao {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ReverseGeocodeDao instance;

    /** 最多缓存条数（按楼栋 ID，按首次存储时间淘汰最旧的） */
    private static final int MAX_CACHE_SIZE = 10;

    /**
     * The table name given to BaseDao matches the one every query below uses.
     */
    private ReverseGeocodeDao(Context context) {
        super(context, "building_reverse_geocode");
    }

    public static ReverseGeocodeDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ReverseGeocodeDao.class) {
                if (instance == null) {
                    // The application context is kept instead of the caller's, so the singleton
                    // does not hold an Activity.
                    instance = new ReverseGeocodeDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Both methods map null to "", so neither the returned JSON nor the stored columns contain
     * nulls.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 根据楼栋 ID 查询缓存的逆地址信息
     *
     * @return JSONObject 包含 buildingId、formattedAddress、province、city、district、road，
     *         未命中时返回 null
     */
    public JSONObject getAddress(String buildingId) {
        // A null or empty ID returns null without opening the database.
        if (TextUtils.isEmpty(buildingId)) return null;
        SQLiteDatabase db = openDatabase();
        if (db == null) return null;
        Cursor cursor = null;
        try {
            cursor = db.query("building_reverse_geocode",
                    new String[]{"formatted_address", "province", "city", "district", "road", "building_id"},
                    "building_id=?", new String[]{buildingId},
                    null, null, null);
            // If several rows match, only the first is read; no match falls through to return
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                JSONObject obj = new JSONObject();
                obj.put("formattedAddress", orEmpty(cursor.getString(cursor.getColumnIndexOrThrow("formatted_address"))));
                obj.put("province", orEmpty(cursor.getString(cursor.getColumnIndexOrThrow("province"))));
                obj.put("city", orEmpty(cursor.getString(cursor.getColumnIndexOrThrow("city"))));
                obj.put("district", orEmpty(cursor.getString(cursor.getColumnIndexOrThrow("district"))));
                obj.put("road", orEmpty(cursor.getString(cursor.getColumnIndexOrThrow("road"))));
                obj.put("buildingId", orEmpty(cursor.getString(cursor.getColumnIndexOrThrow("building_id"))));
                return obj;
            }
        } catch (Exception e) {
            LogUtil.e("ReverseGeocodeDAO get: " + e.getMessage());
        } finally {
            // The finally block also runs when obj is returned, so the cursor and the database are
            // closed on a hit, a miss or an error.
            closeCursor(cursor);
            db.close();
        }
        return null;
    }

    /**
     * 保存或更新逆地址信息
     * <p>
     * 按楼栋 ID 去重：已存在的 ID 更新内容，不刷新最早存储时间；
     * 新 ID 插入；已有 {@link #MAX_CACHE_SIZE} 条时，先删除存入最旧的那条。
     *
     * @param buildingId       楼栋 ID
     * @param formattedAddress 格式化地址
     * @param province         省/自治区
     * @param city             市
     * @param district         区/县
     * @param road             道路
     */
    public void saveAddress(String buildingId, String formattedAddress,
                            String province, String city, String district, String road) {
        // A null or empty ID is ignored, so no row is ever stored under an empty key.
        if (TextUtils.isEmpty(buildingId)) return;
        SQLiteDatabase db = openDatabase();
        if (db == null) return;
        try {
            // 1. 查询该 buildingId 是否已存在
            Cursor checkCursor = db.query("building_reverse_geocode", new String[]{"building_id"},
                    "building_id=?", new String[]{buildingId},
                    null, null, null);
            // The existence check decides between update and insert, so an ID never gets a second
            // row through this method.
            boolean exists = checkCursor != null && checkCursor.moveToFirst();
            closeCursor(checkCursor);

            ContentValues values = new ContentValues();
            values.put("formatted_address", orEmpty(formattedAddress));
            values.put("province", orEmpty(province));
            values.put("city", orEmpty(city));
            values.put("district", orEmpty(district));
            values.put("road", orEmpty(road));

            // first_stored_at is left out of the update, so re-saving an ID does not protect it
            // from eviction. Eviction follows first insert time, not last use.
            if (exists) {
                // 已存在：更新内容，保持首次存储时间不变
                db.update("building_reverse_geocode", values, "building_id=?", new String[]{buildingId});
            } else {
                // 新条目：先检查是否需要淘汰最旧的
                Cursor countCursor = db.rawQuery("SELECT COUNT(*) FROM building_reverse_geocode", null);
                int count = 0;
                if (countCursor != null && countCursor.moveToFirst()) {
                    count = countCursor.getInt(0);
                }
                closeCursor(countCursor);

                // With 10 rows, saving an 11th new ID deletes the oldest row and then inserts,
                // leaving 10. If the table already held 12 rows, only one is deleted, so it stays
                // at 12.
                if (count >= MAX_CACHE_SIZE) {
                    // 按首次存储时间升序（最旧在前），删除最先存入的那条
                    Cursor oldCursor = db.rawQuery(
                            "SELECT building_id FROM building_reverse_geocode ORDER BY first_stored_at ASC LIMIT 1", null);
                    if (oldCursor != null && oldCursor.moveToFirst()) {
                        String oldBuildingId = oldCursor.getString(0);
                        db.delete("building_reverse_geocode", "building_id=?", new String[]{oldBuildingId});
                    }
                    closeCursor(oldCursor);
                }

                values.put("building_id", buildingId);
                // Wall-clock milliseconds; rows stored in the same millisecond tie in the ORDER
                // BY, and the one SQLite picks is then unspecified.
                values.put("first_stored_at", System.currentTimeMillis());
                // The row id returned by insert is not checked, so a failed insert is silent.
                db.insert("building_reverse_geocode", null, values);
            }
        } catch (Exception e) {
            LogUtil.e("ReverseGeocodeDAO saveOrUpdate: " + e.getMessage());
        } finally {
            // The database is closed whether or not an exception was caught.
            db.close();
        }
    }
}
