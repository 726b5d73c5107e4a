/*
 * Returns the most recent chat message and notice message from SQLite tables that are named after
 * the conversation's ids, creating a missing table first. One lazily created shared instance holds
 * the Context that getDatabase uses to open the database, and callers pass that database into the
 * query methods. Each query builds its table name, checks sqlite_master, creates the table on a
 * miss, then selects the rows newest first and maps only the first row, decrypting id columns
 * through AESUtil.
 */
package com.welderex.wear;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;

public class ChatHistoryDb {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static ChatHistoryDb instance;

    private Context context;

    private ChatHistoryDb(Context context) {
        this.context = context;
    }

    /**
     * 单例模式
     */
    public static ChatHistoryDb getInstance(Context context) {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one. A context passed after the first call
        // is ignored.
        if(instance == null) {
            synchronized (ChatHistoryDb.class) {
                if(instance == null) {
                    instance = new ChatHistoryDb(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens a writable database through a new ChatDatabaseHelper on every call. It returns null
     * instead of throwing when opening fails, so callers must handle null.
     */
    public SQLiteDatabase getDatabase() {
        try {
            return new ChatDatabaseHelper(context).getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it, so the whole id stays one
     * SQL identifier. For example, a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * 查询表是否存在
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        // True only when sqlite_master lists a table with exactly this name. A query error reports
        // false, which sends callers on to create the table.
        try {
            Cursor c = db.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{tableName});
            boolean exists = c != null && c.getCount() > 0;
            if(c != null) c.close();
            return exists;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 创建聊天历史表
     */
    private void createChatHisTable(SQLiteDatabase db, String dstId) {
        // The table name is the fixed prefix followed by the raw dstId. Any error, such as the
        // table already existing, is logged and swallowed.
        try {
            String tableName = "chat_his" + dstId;
            String sql = "CREATE TABLE " + quoteIdentifier(tableName) + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "chat_srcid TEXT," +
                    "chat_dstid TEXT," +
                    "family_id TEXT," +
                    "watch_id TEXT," +
                    "chat_audio_path TEXT," +
                    "chat_date TEXT," +
                    "chat_send_state INTEGER," +
                    "chat_record_state INTEGER," +
                    "chat_duration INTEGER," +
                    "chat_is_from INTEGER," +
                    "chat_played INTEGER," +
                    "chat_type INTEGER," +
                    "chat_image_width INTEGER," +
                    "chat_image_height INTEGER," +
                    "chat_record_content TEXT," +
                    "chat_read INTEGER," +
                    "old_watch_eid TEXT" +
                    ");";
            db.execSQL(sql);
            LogUtil.e("createChatHisTable success: ");
        } catch (Exception e) {
            LogUtil.e("createChatHisTable failed: " + e.getMessage());
        }
    }

    /**
     * 创建通知消息表
     */
    private void createNoticeMsgHisTable(SQLiteDatabase db, String familyId, String watchId) {
        // familyId and watchId are appended to the prefix with no separator between them. Errors
        // are logged, not thrown.
        try {
            String tableName = "nnnnn_msg_his" + familyId + watchId;
            String sql = "CREATE TABLE " + quoteIdentifier(tableName) + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "msg_srcid TEXT," +
                    "msg_dstid TEXT," +
                    "family_id TEXT," +
                    "watch_id TEXT," +
                    "msg_time TEXT," +
                    "msg_type INTEGER," +
                    "msg_status INTEGER," +
                    "msg_message_content TEXT" +
                    ");";
            db.execSQL(sql);
            LogUtil.e("createNoticeMsgHisTable success: ");
        } catch (Exception e) {
            LogUtil.e("createNoticeMsgHisTable failed: " + e.getMessage());
        }
    }

    /**
     * 查询最新的一条聊天消息
     */
    public ChatMsgEntity queryLastChatMsg(SQLiteDatabase db, String dstId) {
        // A null or zero-length dstId returns null without touching the database.
        if(dstId == null || dstId.length() == 0) return null;

        String tableName = "chat_his" + dstId;
        // Creating a missing table first means the SELECT below always runs against a table, which
        // may be empty.
        if(!tableExists(db, tableName)) {
            createChatHisTable(db, dstId);
        }

        Cursor res = null;
        try {
            // Rows with send state 4 are excluded. chat_date is a TEXT column, so the descending
            // order is by string comparison.
            String sql = "SELECT * FROM " + quoteIdentifier(tableName) +
                    " WHERE chat_send_state <> 4" +
                    " ORDER BY chat_date DESC";
            res = db.rawQuery(sql, null);

            if(res != null && res.getCount() > 0) {
                res.moveToFirst();
                ChatMsgEntity en = new ChatMsgEntity();
                // Columns are read by position, following the CREATE TABLE order: index 1 is
                // chat_srcid through index 14, chat_image_height. The ids and audio path are
                // decrypted, and the date is used as stored.
                en.setmSrcId(AESUtil.decryptDataStr(res.getString(1)));
                en.setmDstId(AESUtil.decryptDataStr(res.getString(2)));
                en.setmFamilyId(AESUtil.decryptDataStr(res.getString(3)));
                en.setmWatchId(AESUtil.decryptDataStr(res.getString(4)));
                en.setmAudioPath(AESUtil.decryptDataStr(res.getString(5)));
                en.setmDate(res.getString(6));

                // Send state 1 or 4 is kept as it is. Any other value, for example 0 or 3, is
                // reported as 2.
                if(res.getInt(7) == 1 || res.getInt(7) == 4) {
                    en.setmSended(res.getInt(7));
                } else {
                    en.setmSended(2);
                }

                en.setmForceRecordOk(res.getInt(8));
                en.setmDuration(res.getInt(9));

                // Only the stored integer 1 maps to true. Every other value maps to false.
                if(res.getInt(10) == 1) {
                    en.setmIsFrom(true);
                } else {
                    en.setmIsFrom(false);
                }

                if(res.getInt(11) == 1) {
                    en.setmPlayed(true);
                } else {
                    en.setmPlayed(false);
                }

                en.setmType(res.getInt(12));
                en.setImageWith(res.getInt(13));
                en.setImageHeight(res.getInt(14));
                // The last two columns are looked up by name. The content is passed through
                // without decryption.
                en.setmContent(res.getString(res.getColumnIndexOrThrow("chat_record_content")));
                en.setmRead(res.getInt(res.getColumnIndexOrThrow("chat_read")));

                res.close();
                return en;
            }
            // An empty result closes the cursor and falls through to return null. An exception
            // also closes the cursor and returns null.
            if(res != null) res.close();
        } catch (Exception e) {
            if(res != null) res.close();
            return null;
        }
        return null;
    }

    /**
     * 查询最新的一条通知消息
     */
    public NoticeMsgData queryLastNoticeMsg(SQLiteDatabase db, String familyId, String watchId) {
        // Both ids must be non-null and non-empty, otherwise the method returns null at once.
        if(TextUtils.isEmpty(familyId) || TextUtils.isEmpty(watchId)) return null;

        String tableName = "nnnnn_msg_his" + familyId + watchId;
        if(!tableExists(db, tableName)) {
            createNoticeMsgHisTable(db, familyId, watchId);
        }

        Cursor res = null;
        try {
            // Skips rows with status 2 or type 37 and orders by msg_time as text, newest first.
            String sql = "SELECT * FROM " + quoteIdentifier(tableName) +
                    " WHERE msg_status <> 2" +
                    " AND msg_type <> 37" +
                    " ORDER BY msg_time DESC";
            res = db.rawQuery(sql, null);

            if(res != null && res.getCount() > 0) {
                res.moveToFirst();
                NoticeMsgData noticeMsgData = new NoticeMsgData();
                // Decryption here goes through AESUtil.getInstance(), and the content column is
                // decrypted too. Time, type and status are used as stored.
                noticeMsgData.setSrcId(AESUtil.getInstance().decryptDataStr(res.getString(1)));
                noticeMsgData.setDstId(AESUtil.getInstance().decryptDataStr(res.getString(2)));
                noticeMsgData.setFamilyId(AESUtil.getInstance().decryptDataStr(res.getString(3)));
                noticeMsgData.setWatchId(AESUtil.getInstance().decryptDataStr(res.getString(4)));
                noticeMsgData.setTime(res.getString(5));
                noticeMsgData.setMsgType(res.getInt(6));
                noticeMsgData.setMsgStatus(res.getInt(7));
                String msgContent = AESUtil.getInstance().decryptDataStr(res.getString(8));
                noticeMsgData.setContent(msgContent);

                res.close();
                return noticeMsgData;
            }
            if(res != null) res.close();
        } catch (Exception e) {
            if(res != null) res.close();
            return null;
        }
        return null;
    }
}
