/*
 * Stores and reads chat messages in SQLite, using one table per uid named "chat_his" followed by
 * the uid; for example, uid "42" uses table chat_his42. In practice the chat_date string
 * identifies a row: insert skips a date that is already stored, and replace, update, mark-read,
 * exists and single-read all match on it. The id fields and the audio path are written through
 * AESUtil encryption and decrypted on read, while the date, content and numeric fields are stored
 * as given. The table is created the first time an insert fails, and the readers turn any failure,
 * including a missing table, into null, false or unchanged lists. Each data method closes the
 * database it got from getDatabase before it returns.
 */
package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;

public class ChatHistoryDao extends BaseDao {


    /**
     * Passes the Context up the superclass chain, which provides the inherited getDatabase and
     * closeCursor that every method here relies on.
     */
    public ChatHistoryDao(Context context) {
        super(context);
    }


    private static ChatHistoryDao instance;

    /**
     * Builds the instance on the first call and keeps that call's Context; later calls return the
     * same object and ignore their argument.
     */
    public static ChatHistoryDao getInstance(Context c) {
        if (instance == null) {
            instance = new ChatHistoryDao(c);
        }
        return instance;
    }


    /**
     * Returns the new row id on success or -1 on failure. If rows with the same chat_date already
     * exist, it inserts nothing and returns how many there are, for example 1. By value alone, a
     * duplicate count of 1 looks the same as a row id of 1.
     */
    public long insertChatMsg(final String uid, final ChatMsgEntity msgEntity) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        // result stays -1 unless insertOrThrow below hands back a row id.
        long result = -1;
        try {
            // Skip the insert if a message with the same date is already stored
            String sql = "SELECT * FROM " +  "chat_his"+uid + " WHERE " + "chat_date" + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(msgEntity.getmDate())});
            if (cursor!=null && cursor.getCount() > 0) {
                int count = cursor.getCount();
                cursor.close();
                // The cursor and the database are both closed here because this early return skips
                // the close at the end of the method.
                db.close();
                return count;
            }
            closeCursor(cursor);

            ContentValues values = new ContentValues();
            values.clear();
            // The two ids, the family id, the watch id and the audio path are encrypted before
            // storage, and the readers decrypt exactly these five columns.
            values.put("watch_id", AESUtil.getInstance().encryptDataStr(msgEntity.getmWatchId()));
            values.put("family_id", AESUtil.getInstance().encryptDataStr(msgEntity.getmFamilyId()));
            values.put("chat_audio_path", AESUtil.getInstance().encryptDataStr(msgEntity.getmAudioPath()));
            // chat_date is kept as plain text because every lookup binds a raw date against it
            // with =?, and an encrypted value would never equal that date.
            values.put("chat_date", msgEntity.getmDate());
            values.put("chat_dstid", AESUtil.getInstance().encryptDataStr(msgEntity.getmDstId()));
            values.put("chat_srcid", AESUtil.getInstance().encryptDataStr(msgEntity.getmSrcId()));
            values.put("chat_type", msgEntity.getmType());
            values.put("chat_duration", msgEntity.getmDuration());
            values.put("chat_send_state", msgEntity.getmSended());
            values.put("chat_record_state", msgEntity.getmForceRecordOk());
            // Booleans are stored as 1 or 0, and the readers treat only 1 as true.
            if (msgEntity.getmIsFrom()) {
                values.put("chat_is_from", 1);
            } else {
                values.put("chat_is_from", 0);
            }
            if (msgEntity.getmPlayed()) {
                values.put("chat_played", 1);
            } else {
                values.put("chat_played", 0);
            }
            values.put("chat_image_width", msgEntity.getImageWith());
            values.put("chat_image_height", msgEntity.getImageHeight());
            values.put("chat_record_content", msgEntity.getmContent());
            values.put("chat_read", msgEntity.getmRead());
            values.put("old_watch_eid",msgEntity.getOldWatchEID());
            // insertOrThrow raises an SQLException instead of returning -1 for failures such as a
            // missing table, which sends control to the catch block below.
            result = db.insertOrThrow("chat_his"+uid, null, values);
            if (-1 == result) {
                LogUtil.e("Add chat error ! addChatMsg()");
            }
        } catch (Exception e) {

            LogUtil.e("ChatHisDao", "Add chat addChatMsg() Exp:" + e.getMessage());
            StringBuilder sqli = new StringBuilder("chat_his");
            sqli.append(uid);
            try {
                // The table is probably missing: create it and retry
                db.execSQL("CREATE TABLE " + sqli.toString() + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "chat_srcid" + " TEXT,"
                        + "chat_dstid" + " TEXT,"
                        + "family_id" + " TEXT,"
                        + "watch_id" + " TEXT,"
                        + "chat_audio_path" + " TEXT,"
                        + "chat_date" + " TEXT,"
                        + "chat_send_state" + " INTEGER,"
                        + "chat_record_state" + " INTEGER,"
                        + "chat_duration" + " INTEGER,"
                        + "chat_is_from" + " INTEGER,"
                        + "chat_played" + " INTEGER,"
                        + "chat_type" + " INTEGER,"
                        + "chat_image_width" + " INTEGER,"
                        + "chat_image_height" + " INTEGER,"
                        + "chat_record_content" + " TEXT,"
                        + "chat_read" + " INTEGER,"
                        + "old_watch_eid" + " TEXT"
                        + ");");
                // The retry runs the whole method again, duplicate check included. Recursion stays
                // bounded: if the retry fails as well, its CREATE TABLE throws because the table
                // now exists, the exception is caught and printed, and no further call is made.
                // The retry's return value is not used, so this call still returns result, which
                // is -1 here.
                insertChatMsg(uid, msgEntity);
            } catch (SQLException esql) {
                esql.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        db.close();
        return result;
    }

    /**
     * Deletes every row whose chat_date equals timeField and then inserts the entity as a new row,
     * so the replacement gets a fresh _id and takes the entity's own date. For example, timeField
     * "A" with entity date "B" removes row A and writes row B. When no row matched, nothing is
     * inserted and only an error is logged.
     */
    public void replaceChatMsg(final String uid,
                               final ChatMsgEntity msgEntity,
                               final String timeField) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            LogUtil.e("open db error! updateChatMsg()");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.clear();
            StringBuilder whereSb = new StringBuilder();
            whereSb.append("chat_date");
            whereSb.append("=?");
            values.put("watch_id", AESUtil.encryptDataStr(msgEntity.getmWatchId()));
            values.put("family_id", AESUtil.encryptDataStr(msgEntity.getmFamilyId()));
            values.put("chat_audio_path", AESUtil.encryptDataStr(msgEntity.getmAudioPath()));
            values.put("chat_date", msgEntity.getmDate());
            values.put("chat_dstid", AESUtil.encryptDataStr(msgEntity.getmDstId()));
            values.put("chat_srcid", AESUtil.encryptDataStr(msgEntity.getmSrcId()));
            values.put("chat_duration", msgEntity.getmDuration());
            values.put("chat_type", msgEntity.getmType());
            values.put("chat_send_state", msgEntity.getmSended());
            values.put("chat_record_state", msgEntity.getmForceRecordOk());
            if (msgEntity.getmIsFrom()) {
                values.put("chat_is_from", 1);
            } else {
                values.put("chat_is_from", 0);
            }
            if (msgEntity.getmPlayed()) {
                values.put("chat_played", 1);
            } else {
                values.put("chat_played", 0);
            }
            values.put("chat_image_width", msgEntity.getImageWith());
            values.put("chat_image_height", msgEntity.getImageHeight());
            values.put("chat_record_content", msgEntity.getmContent());
            values.put("chat_read", msgEntity.getmRead());
            values.put("old_watch_eid",msgEntity.getOldWatchEID());
            int dels = db.delete("chat_his" + uid,
                    whereSb.toString(), new String[]{String.valueOf(timeField)});

            // Inserting only after a delete succeeded stops this method from adding a row for a
            // date that was never stored.
            if (dels>0){
                // check if replace success
                if( -1 == db.insertOrThrow("chat_his" + uid,
                        null, values)) {
                    LogUtil.e("chat update error! updateChatMsg()");
                }
            } else {
                LogUtil.e("chat delete error! updateChatMsg() " + dels);
            }
        } catch (Exception e) {
            LogUtil.e("chat  updateChatMsg() Exp:"+e.getMessage());
        }
        db.close();
    }
    /**
     * Empties the uid's table but keeps its definition. It returns -1 when the database cannot be
     * opened and also after the delete, whether or not the delete worked, so the value carries no
     * status.
     */
    public long clearChatHistory(String uid) {
        SQLiteDatabase db = getDatabase();
        if(db==null){
            return -1;
        }
        try {
            String table = "chat_his"+uid;
            // DELETE without WHERE removes every row, but SQLite keeps the table and its
            // AUTOINCREMENT counter; a missing table throws and is only logged.
            db.execSQL("DELETE FROM "+table);
        } catch (Exception e) {
            LogUtil.e("ChatHisDao","chat  delChatMsg() Exp:"+e.getMessage());
        }
        db.close();
        return -1;
    }

    /**
     * Returns the row with the greatest chat_date among rows whose send state is not 4. It returns
     * null for a null or empty uid, when nothing matches, or on any error such as a missing table.
     */
    public ChatMsgEntity readLatestChatMsg(final String uid) {
        if (uid == null || uid.length() == 0) {
            return null;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            LogUtil.e("open db error! readAllChatMsg()");
            return null;
        }
        try {
            String table = "chat_his"+uid;
            // chat_date is a TEXT column, so DESC compares the strings character by character; for
            // example, "9" sorts above "10".
            String whereCons = " WHERE chat_send_state <> 4" + " ORDER BY chat_date DESC";
            String sql;
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            sb.append(table);
            sb.append(whereCons);
            sql = sb.toString();
            Cursor cursor = db.rawQuery(sql, null);
            // Only the first row of the ordered cursor is decoded, and any other rows are ignored.
            if (cursor!=null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ChatMsgEntity msgEntity = new ChatMsgEntity();
                // Columns 1 to 14 are read by position, so they depend on the column order in
                // insertChatMsg's CREATE TABLE: 0 is _id, 1 chat_srcid, 6 chat_date, 14
                // chat_image_height. The last three fields are looked up by name instead.
                msgEntity.setmSrcId(AESUtil.decryptDataStr(cursor.getString(1)));
                msgEntity.setmDstId(AESUtil.decryptDataStr(cursor.getString(2)));
                msgEntity.setmFamilyId(AESUtil.decryptDataStr(cursor.getString(3)));
                msgEntity.setmWatchId(AESUtil.decryptDataStr(cursor.getString(4)));
                msgEntity.setmAudioPath(AESUtil.decryptDataStr(cursor.getString(5)));
                msgEntity.setmDate(cursor.getString(6));
                msgEntity.setmSended(cursor.getInt(7));
                msgEntity.setmForceRecordOk(cursor.getInt(8));
                msgEntity.setmDuration(cursor.getInt(9));
                if (cursor.getInt(10) == 1) {
                    msgEntity.setmIsFrom(true);
                } else {
                    msgEntity.setmIsFrom(false);
                }
                if (cursor.getInt(11) == 1) {
                    msgEntity.setmPlayed(true);
                } else {
                    msgEntity.setmPlayed(false);
                }
                msgEntity.setmType(cursor.getInt(12));
                msgEntity.setImageWith(cursor.getInt(13));
                msgEntity.setImageHeight(cursor.getInt(14));

                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // and the catch below turns that into null.
                msgEntity.setmContent(cursor.getString(cursor.getColumnIndexOrThrow("chat_record_content")));
                msgEntity.setmRead(cursor.getInt(cursor.getColumnIndexOrThrow("chat_read")));
                msgEntity.setOldWatchEID(cursor.getString(cursor.getColumnIndexOrThrow("old_watch_eid")));

                cursor.close();
                db.close();
                return msgEntity;
            }
            closeCursor(cursor);
            db.close();
            return null;
        } catch (Exception e) {
            db.close();
            return null;
        }
    }

    /**
     * Returns the first row whose chat_date equals date, decoded the same way as
     * readLatestChatMsg. It returns null when uid is empty, nothing matches or the query fails.
     * Unlike isMsgExist, it does not reject an empty date up front and simply runs the query.
     */
    public ChatMsgEntity readChatMsgByDate(final String uid, final String date) {
        if (uid == null || uid.length() == 0) {
            return null;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            LogUtil.e("open db error! readAllChatMsg()");
            return null;
        }
        try {
            String table = "chat_his"+uid;
            String whereCons = " WHERE chat_date =?";
            String sql;
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            sb.append(table);
            sb.append(whereCons);
            sql = sb.toString();
            // String.valueOf turns a null date into the text "null", so the bound argument is
            // never null.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(date)});
            if (cursor!=null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ChatMsgEntity msgEntity = new ChatMsgEntity();
                msgEntity.setmSrcId(AESUtil.decryptDataStr(cursor.getString(1)));
                msgEntity.setmDstId(AESUtil.decryptDataStr(cursor.getString(2)));
                msgEntity.setmFamilyId(AESUtil.decryptDataStr(cursor.getString(3)));
                msgEntity.setmWatchId(AESUtil.decryptDataStr(cursor.getString(4)));
                msgEntity.setmAudioPath(AESUtil.decryptDataStr(cursor.getString(5)));
                msgEntity.setmDate(cursor.getString(6));
                msgEntity.setmSended(cursor.getInt(7));
                msgEntity.setmForceRecordOk(cursor.getInt(8));
                msgEntity.setmDuration(cursor.getInt(9));
                if (cursor.getInt(10) == 1) {
                    msgEntity.setmIsFrom(true);
                } else {
                    msgEntity.setmIsFrom(false);
                }
                if (cursor.getInt(11) == 1) {
                    msgEntity.setmPlayed(true);
                } else {
                    msgEntity.setmPlayed(false);
                }
                msgEntity.setmType(cursor.getInt(12));
                msgEntity.setImageWith(cursor.getInt(13));
                msgEntity.setImageHeight(cursor.getInt(14));

                msgEntity.setmContent(cursor.getString(cursor.getColumnIndexOrThrow("chat_record_content")));
                msgEntity.setmRead(cursor.getInt(cursor.getColumnIndexOrThrow("chat_read")));
                msgEntity.setOldWatchEID(cursor.getString(cursor.getColumnIndexOrThrow("old_watch_eid")));

                cursor.close();
                db.close();
                return msgEntity;
            }
            closeCursor(cursor);
            db.close();
            return null;
        } catch (Exception e) {
            db.close();
            return null;
        }
    }




    /**
     * Reports whether any row in the uid's table has this chat_date. A null or empty uid or date,
     * a missing database, or any query failure such as a missing table all give false.
     */
    public boolean isMsgExist(final String uid, final String date) {
        if (uid == null || uid.length() == 0) {
            return false;
        }
        if (date == null || date.length() == 0) {
            return false;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            LogUtil.e("ChatHisDao","open db error! readAllChatMsg()");
            return false;
        }
        try {
            String sql;
            String table = "chat_his"+uid;
            String whereCons = " WHERE chat_date =?";
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            sb.append(table);
            sb.append(whereCons);
            sql = sb.toString();
            Cursor cursor = db.rawQuery(sql, new String[]{date});
            if (cursor!=null && cursor.getCount() > 0){
                cursor.close();
                db.close();
                return true;
            }
            closeCursor(cursor);
            db.close();
            return false;
        } catch (Exception e) {
            LogUtil.i("ChatHisDao", "isMsgExist: Exception = "+e.getMessage());
            e.printStackTrace();
            db.close();
            return false;
        }
    }


    /**
     * Reads one page of the uid's messages, newest first, and appends each one to the caller's
     * lists: rows with send state 4 go to unSendAl and all others to al. Neither list is cleared
     * first. The page counts rows, not kept messages; for example, offset 20 and count 10 reads
     * rows 21 to 30, and if 3 of them are unsent, al gains only 7.
     */
    public void readChatFromFamilyByPage2(String uid,
                                          int offset, int count,
                                          ArrayList<ChatMsgEntity> al,
                                          ArrayList<ChatMsgEntity> unSendAl
    ){
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            LogUtil.e("open db error! readChatFromFamilyByPage()");
            return;
        }
        // count and offset are joined straight into the SQL; in SQLite a negative LIMIT means no
        // limit.
        String limit = " LIMIT " + count + " OFFSET " + offset;
        Cursor cursor = null;
        String whereCons = " ORDER BY chat_date DESC";
        StringBuilder sb = new StringBuilder();
        try {
            String table= "chat_his"+uid;
            sb.append("SELECT * FROM ");
            sb.append(table);
            sb.append(whereCons);
            sb.append(limit);
            String sql = sb.toString();
            cursor = db.rawQuery(sql, null);
            // moveToFirst returns false on an empty result, so an empty table leaves both lists
            // unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ChatMsgEntity msgEntity = new ChatMsgEntity();
                    msgEntity.setmSrcId(AESUtil.getInstance().decryptDataStr(cursor.getString(1)));
                    msgEntity.setmDstId(AESUtil.getInstance().decryptDataStr(cursor.getString(2)));
                    msgEntity.setmFamilyId(AESUtil.getInstance().decryptDataStr(cursor.getString(3)));
                    msgEntity.setmWatchId(AESUtil.getInstance().decryptDataStr(cursor.getString(4)));
                    msgEntity.setmAudioPath(AESUtil.getInstance().decryptDataStr(cursor.getString(5)));
                    msgEntity.setmDate(cursor.getString(6));
                    msgEntity.setmSended(cursor.getInt(7));
                    msgEntity.setmForceRecordOk(cursor.getInt(8));
                    msgEntity.setmDuration(cursor.getInt(9));
                    if (cursor.getInt(10) == 1) {
                        msgEntity.setmIsFrom(true);
                    } else {
                        msgEntity.setmIsFrom(false);
                    }
                    if (cursor.getInt(11) == 1) {
                        msgEntity.setmPlayed(true);
                    } else {
                        msgEntity.setmPlayed(false);
                    }
                    msgEntity.setmType(cursor.getInt(12));
                    msgEntity.setImageWith(cursor.getInt(13));
                    msgEntity.setImageHeight(cursor.getInt(14));

                    msgEntity.setmContent(cursor.getString(cursor.getColumnIndexOrThrow("chat_record_content")));
                    msgEntity.setmRead(cursor.getInt(cursor.getColumnIndexOrThrow("chat_read")));
                    msgEntity.setOldWatchEID(cursor.getString(cursor.getColumnIndexOrThrow("old_watch_eid")));
                    // send state 4 marks an unsent message
                    if(msgEntity.getmSended() == 4) {
                        unSendAl.add(msgEntity);
                    } else {
                        al.add(msgEntity);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If an exception happens partway through the loop, the entries already appended stay
            // in the caller's lists.
            LogUtil.e("chat read readChatFromFamilyByPage() Exp:"+e.getMessage());
        } finally {
            db.close();
            closeCursor(cursor);
        }
    }

    /**
     * Overwrites, in place, every column of each row whose chat_date equals timeField, keeping its
     * _id and rewriting chat_date to the entity's date. Unlike replaceChatMsg, it writes nothing
     * when no row matches, and the caller gets no status either way.
     */
    public void updateChatMsgByDate(final String uid,
                                    final ChatMsgEntity msgEntity,
                                    final String timeField) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            LogUtil.e("open db error! updateChatMsg()");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.clear();
            StringBuilder whereSb = new StringBuilder();
            whereSb.append("chat_date");
            whereSb.append("=?");
            values.put("watch_id", AESUtil.getInstance().encryptDataStr(msgEntity.getmWatchId()));
            values.put("family_id", AESUtil.getInstance().encryptDataStr(msgEntity.getmFamilyId()));
            values.put("chat_audio_path", AESUtil.getInstance().encryptDataStr(msgEntity.getmAudioPath()));
            values.put("chat_date", msgEntity.getmDate());
            values.put("chat_dstid", AESUtil.getInstance().encryptDataStr(msgEntity.getmDstId()));
            values.put("chat_srcid", AESUtil.getInstance().encryptDataStr(msgEntity.getmSrcId()));
            values.put("chat_duration", msgEntity.getmDuration());
            values.put("chat_type", msgEntity.getmType());
            values.put("chat_send_state", msgEntity.getmSended());
            values.put("chat_record_state", msgEntity.getmForceRecordOk());
            if (msgEntity.getmIsFrom()) {
                values.put("chat_is_from", 1);
            } else {
                values.put("chat_is_from", 0);
            }
            if (msgEntity.getmPlayed()) {
                values.put("chat_played", 1);
            } else {
                values.put("chat_played", 0);
            }
            values.put("chat_image_width", msgEntity.getImageWith());
            values.put("chat_image_height", msgEntity.getImageHeight());
            values.put("chat_record_content", msgEntity.getmContent());
            values.put("chat_read", msgEntity.getmRead());
            values.put("old_watch_eid",msgEntity.getOldWatchEID());
            // update returns the number of rows changed, so 0 means no row had that date.
            int updateCount = db.update("chat_his"+uid, values, whereSb.toString(),
                    new String[]{String.valueOf(timeField)});

            if( -1 == updateCount) {
                LogUtil.e("chat update error! updateChatMsg()");
            }
        } catch (Exception e) {
            LogUtil.e("chat  updateChatMsg() Exp:"+e.getMessage());
        }
        db.close();
    }

    /**
     * Sets chat_read to 1 on every row whose chat_date equals timeField and leaves all other
     * columns alone. A date with no row changes nothing and is not reported.
     */
    public void markChatMsgRead(final String uid,
                                final String timeField) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            LogUtil.e("open db error! updateChatMsg()");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("chat_read",1);
            int updateCount = db.update("chat_his"+uid, values, "chat_date=?",
                    new String[]{String.valueOf(timeField)});

            if( -1 == updateCount) {
                LogUtil.e("chat update error! updateChatMsg()");
            }
        } catch (Exception e) {
            LogUtil.e("chat  updateChatMsg() Exp:"+e.getMessage());
        }
        db.close();
    }
}
