/*
 * Keeps a local history table of themes in an SQLite database managed by SQLiteOpenHelper.
 * onCreate builds the table and onUpgrade drops and rebuilds it, while insert, query, select and
 * delete read and write rows keyed by themeId. insert checks query first, so it never adds a
 * second row for a themeId that already has one. Cursors returned by query and select belong to
 * the caller, who must close them.
 */
package com.pribebex.watchface.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {
    Context mContext;
    private static final String TAG = "DataBaseHelper";
    /**
     * 表名
     */
    private static final String TABLE_HISTORY = "tab_history";

    /**
     * id is an integer primary key that insert never sets, so SQLite assigns it as the row id.
     */
    public static final String CREATE_HISTORY_TABLE_SQL = "create table " + TABLE_HISTORY +
            "(id integer primary key," +
            "themeId integer," +
            "name text," +
            "thumbnail text," +
            "authorName text," +
            "authorId text," +
            "userName text," +
            "categoryId text," +
            "price text," +
            "zipUrl text)";

    private String DROP_TABLE_HISTORY = "DROP TABLE IF EXISTS " + TABLE_HISTORY + ";";

    /**
     * 数据库名称
     */
    public static final String DBNAME = "XXDb";

    /**
     * 版本
     */
    public static final int DB_VERSION = 2;

    public DataBaseHelper(Context context) {
        super(context, DBNAME, null, DB_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // 创建历史记录表
            db.execSQL(CREATE_HISTORY_TABLE_SQL);
        } catch (SQLException e) {
        }
    }

    /**
     * Any version rise, such as from 1 to 2, drops the history table and recreates it, so all
     * stored rows are lost. An equal or lower newVersion leaves the database untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion <= oldVersion)
            return;
        try {
            db.execSQL(DROP_TABLE_HISTORY);
            onCreate(db);
        } catch (Exception e) {
            {
                StringBuilder sb = new StringBuilder();
                sb.append(":onUpgrade err :").append(e.toString());
            }

        }
    }

    /**
     * Returns the new row id, or 1 without writing when a row with this themeId already exists. It
     * returns 0 if building or inserting throws, and -1 if SQLiteDatabase.insert reports failure.
     * The lookup cursor is closed before the transaction starts. endTransaction in finally commits
     * only when setTransactionSuccessful was reached; otherwise it rolls back.
     */
    public long insert(String themeId, String name, String thumbnail, String authorName, String authorId, String userName, String categoryId, String price, String zipUrl) {
        long i = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = query(themeId);
        int count = cursor.getCount();
        cursor.close();
        if(count>0){
            return 1;
        }
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("themeId", themeId);
            cv.put("name", name);
            cv.put("thumbnail", thumbnail);
            cv.put("authorName", authorName);
            cv.put("authorId", authorId);
            cv.put("userName", userName);
            cv.put("categoryId", categoryId);
            cv.put("price", price);
            cv.put("zipUrl", zipUrl);

            i = db.insert(TABLE_HISTORY, null, cv);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            String errMesg = Log.getStackTraceString(e);
        } finally {
            db.endTransaction();
        }

        return i;
    }


    /**
     * 查询数据库
     */
    public Cursor query(String themeId) {

        SQLiteDatabase db = this.getReadableDatabase();

        String querySql = "SELECT * FROM " + TABLE_HISTORY + " WHERE themeId = ?";
        Cursor cursor = db.rawQuery(querySql, new String[]{themeId});

        return cursor;

    }

    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_HISTORY, null, null, null, null, null, null);
        return cursor;
    }

    /**
     * 删除
     */
    public void delete(String themeId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose themeId matches; del holds that count but is not returned.
        int del = db.delete(TABLE_HISTORY, "themeId = ?", new String[]{themeId});
    }

}
