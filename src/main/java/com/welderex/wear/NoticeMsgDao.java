/*
 * Stores notice messages in SQLite with one table for each pair of ids, named "nnnnn_msg_his"
 * followed by the two id strings joined with no separator, so callers must pass the pair in the
 * same order for writes and reads. Source, destination, family and watch ids and the message text
 * pass through AESUtil.encryptDataStr before writing and decryptDataStr after reading, while time,
 * type and status are stored as given. The operations get the database from getDatabase and close
 * it again before returning. When an insert or one of the two list reads throws, the table is
 * created and the code goes on. The notice-named methods at the end only forward to the chat-named
 * ones.
 */
package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;

public class NoticeMsgDao extends BaseDao {
    /**
     * The shared instance is built by the first getInstance call with that call's Context, and
     * later Context arguments are not used.
     */
    private static NoticeMsgDao instance;
    public static NoticeMsgDao getInstance(Context context) {
        // Created lazily on first use; the constructor is public too, so new can still make
        // separate instances.
        if (instance == null) {
            instance = new NoticeMsgDao(context);
        }
        return instance;
    }

    public NoticeMsgDao(Context ctx) {
        super(ctx);
    }

    /**
     * If the insert throws, for example because the table does not exist yet, the table is created
     * and the insert is retried once. When a retry happens, the id returned is that of the retry.
     */
    public long insertChatMsg(String userEid, String vieweid, NoticeMsgData chatMsgData){

        SQLiteDatabase database = getDatabase();
        // The -1 returned here is the same value as a failed insert, so a caller cannot tell a
        // missing database from a failed write.
        if (database == null)
            return -1;
        long iRetId = -1;
        try {
            ContentValues values = new ContentValues();
            values.clear();
            AESUtil.getInstance();
            // The five text fields are stored encrypted, while msg_time, msg_status and msg_type
            // below stay plain, which keeps them usable in the WHERE and ORDER BY clauses of the
            // readers.
            values.put("watch_id", AESUtil.encryptDataStr(chatMsgData.getWatchId()));
            AESUtil.getInstance();
            values.put("family_id",  AESUtil.encryptDataStr(chatMsgData.getFamilyId()));
            AESUtil.getInstance();
            values.put("msg_message_content",  AESUtil.encryptDataStr(chatMsgData.getMessageContent()));
            AESUtil.getInstance();
            values.put("msg_dstid",  AESUtil.encryptDataStr(chatMsgData.getDstId()));
            AESUtil.getInstance();
            values.put("msg_srcid",  AESUtil.encryptDataStr(chatMsgData.getSrcId()));
            values.put("msg_time", chatMsgData.getMsgTime());
            values.put("msg_status", chatMsgData.getMsgStatus());
            values.put("msg_type", chatMsgData.getMsgType());
            // With userEid "a1" and vieweid "b2" the table is nnnnn_msg_his a1b2 without the
            // space; insertOrThrow raises on failure, which sends a missing table into the catch
            // below.
            iRetId = database.insertOrThrow("nnnnn_msg_his" + userEid + vieweid, null, values);
            if (-1 == iRetId) {
                LogUtil.e("Add chat error ! addChatMsg()");
            }
        } catch (Exception e) {
            LogUtil.e("Add chat addChatMsg() Exp:" + e.getMessage());

            // 表不存在时建表后重试
            try {
                StringBuilder strBufSql = new StringBuilder();
                strBufSql.append("nnnnn").append("_msg_his").append(userEid).append(vieweid);
                // Readers pull fields by position from SELECT *, so they depend on this column
                // order: _id 0, msg_srcid 1, msg_dstid 2, family_id 3, watch_id 4, msg_time 5,
                // msg_type 6, msg_status 7, msg_message_content 8.
                database.execSQL("CREATE TABLE "
                        + strBufSql
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_srcid TEXT,msg_dstid TEXT,family_id TEXT,watch_id TEXT,msg_time TEXT,msg_type INTEGER,msg_status INTEGER,msg_message_content TEXT);");
                // If the retried insert fails again, its own CREATE TABLE throws because the table
                // now exists, so the recursion stops after one level and iRetId stays -1.
                iRetId = insertChatMsg(userEid, vieweid, chatMsgData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 关闭数据库
        database.close();
        return iRetId;
    }
    
    /**
     * Deletes every row whose msg_time equals the message's time, so two messages sharing a time
     * string are both removed. Returns the count, or -1 when the database is missing or the delete
     * throws, as it does for a missing table.
     */
    public long deleteChatMsg(String srcId,String dstId,NoticeMsgData chatMsg){
        SQLiteDatabase database = getDatabase();
        if (database == null)
            return -1;
        long iCount = -1;
        try{
        	iCount = database.delete("nnnnn_msg_his" + srcId + dstId,
        			"msg_time=?", new String[] { chatMsg.getMsgTime() });
        }catch (Exception e) {
            LogUtil.e("chat  delChatMsg() Exp:" + e.getMessage());
        }

        database.close();
        return iCount;
    }

    /**
     * Returns -1 for a null or empty watch id, a missing database or a failing delete. The match
     * is made against the encrypted id, so it only finds rows if encryptDataStr turns the same
     * text into the same stored string each time.
     */
    public long deleteAllMsgByWatchId(String srcId, String dstId, String strWatchEid){
        long iCount = -1;
        if (strWatchEid == null || strWatchEid.length() == 0)
            return iCount;

        SQLiteDatabase database = getDatabase();
        if (database == null)
            return iCount;

        try{
            AESUtil.getInstance();
            iCount = database.delete("nnnnn_msg_his" + srcId + dstId,
                    "msg_srcid = ?",
                    new String[] { AESUtil.encryptDataStr(strWatchEid)});
        }catch (Exception e) {
            LogUtil.e("chat deleteAllMsgByWatchEid() Exp:" + e.getMessage());
        }

        database.close();
        return iCount;
    }

    /**
     * 批量删除通知消息
     * @param idArrayList 要删除的消息ID列表
     * @return 删除的消息数量
     */
    public int deleteNoticeMsgsByIds2(String srcId, String dstId, ArrayList<Long> idArrayList){

        // Null ids or an empty list return 0 without opening the database, the same value as a
        // delete that matched nothing.
        if (srcId == null || dstId == null) {
            return 0;
        }

        if (idArrayList == null || idArrayList.isEmpty()) {
            return 0;
        }

        SQLiteDatabase database = getDatabase();
        if (database == null)
            return 0;

        int deletedCount = 0;
        try {
            // 在事务中分批删除
            database.beginTransaction();
            String tableName = "nnnnn_msg_his" + srcId + dstId;
            // Each statement binds one ? per id, and 500 keeps every statement well below SQLite's
            // limit on bound parameters.
            int batchSize = 500; // 每批次处理的数量

            // With 1203 ids the batches cover indexes 0 to 499, 500 to 999 and 1000 to 1202, so
            // the statements bind 500, 500 and 203 parameters.
            for (int i = 0; i < idArrayList.size(); i += batchSize) {
                int end = Math.min(i + batchSize, idArrayList.size());
                StringBuilder idsStr = new StringBuilder("_id IN (");
                String[] params = new String[end - i];

                for (int j = i; j < end; j++) {
                    // A comma goes before every placeholder except the first, giving "_id IN
                    // (?,?,?)" for three ids.
                    if (j > i) idsStr.append(",");
                    idsStr.append("?");
                    // Ids are bound as text, and the INTEGER affinity of _id lets SQLite compare
                    // them as numbers.
                    params[j - i] = String.valueOf(idArrayList.get(j));
                }
                idsStr.append(")");

                int count = database.delete(tableName, idsStr.toString(), params);
                deletedCount += count;
            }

            // Success is marked only after all batches ran, so a throw in any batch makes
            // endTransaction roll back every batch together.
            database.setTransactionSuccessful();
        }catch (Exception e) {
            LogUtil.e("chat deleteNoticeMsgsByIds() Exp:" + e.getMessage());
        } finally {
            try {
                // An exception from endTransaction is ignored so that close below still runs.
                database.endTransaction();
            } catch (Exception e) {
                // 忽略事务结束异常
            }
            database.close();
        }

        return deletedCount;
    }

    /**
     * 根据时间读取通知消息
     */
    public NoticeMsgData readNoticeMsgByTime(String srcId,String dstId,String time){
        // Returns null when the database is missing, no row has this time, or the query throws;
        // with several matches only the first row of the cursor is used.
        NoticeMsgData chatMsgData = null;
        SQLiteDatabase database = getDatabase();

        if (database == null) {
            LogUtil.e("open db error!");
            return chatMsgData;
        }
        String[] parms = { time };
        Cursor cursor = null;
        try {
            String promptSql = "SELECT * FROM nnnnn_msg_his" + srcId + dstId
                    + " WHERE msg_time =?";

            cursor = database.rawQuery(promptSql, parms);
            // Fields are read by column position; column 0, _id, is not copied into the result.
            if (cursor != null && cursor.moveToFirst()) {
                chatMsgData = new NoticeMsgData();

                AESUtil.getInstance();
                chatMsgData.setSrcId(AESUtil.decryptDataStr(cursor.getString(1)));
                AESUtil.getInstance();
                chatMsgData.setDstId(AESUtil.decryptDataStr(cursor.getString(2)));
                AESUtil.getInstance();
                chatMsgData.setFamilyId(AESUtil.decryptDataStr(cursor.getString(3)));
                AESUtil.getInstance();
                chatMsgData.setWatchId(AESUtil.decryptDataStr(cursor.getString(4)));
                chatMsgData.setMsgTime(cursor.getString(5));
                chatMsgData.setMsgType(cursor.getInt(6));
                chatMsgData.setMsgStatus(cursor.getInt(7));
                AESUtil.getInstance();
                chatMsgData.setMessageContent(AESUtil.decryptDataStr(cursor.getString(8)));
            }
        } catch (Exception e) {
            LogUtil.e("msg read getExsitMigrateFriendNoticeMsg() Exp:" + e.getMessage());
        }
        // 关闭数据库
        database.close();
        closeCursor(cursor);

        return chatMsgData;
    }
    /**
     * 查询是否存在信息
     */
    public boolean hasChatMsg(String originator,String entityEid,String time){
            // The literal "no compare" is the sentinel that makes hasChatMsgWithContent drop the
            // content condition and check the time alone.
            return hasChatMsgWithContent(originator,entityEid,time,"no compare");

    }

    /**
     * 查询是否存在信息
     * @param content 信息内容，传递 “no compare”忽略内容比较操作
     */
    public boolean hasChatMsgWithContent(String originator,String entityEid,String time,String content){
        // An empty id, time or content returns false without opening the database.
        if ( (originator == null || originator.isEmpty()) || (time == null || time.isEmpty()) ||
                (entityEid == null || entityEid.isEmpty()) || (content.isEmpty()))
            return false;
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            LogUtil.e("open db error! readAllChatMsg()");
            return false;
        }
        String[] parms = null;
        Cursor cursor = null;
        try
        {   String promptSql ="SELECT * FROM nnnnn_msg_his" + originator + entityEid
                    + " WHERE msg_time =?";
            parms = new String[] { time };
            // Real content is encrypted and compared with the stored ciphertext, which matches
            // only if encryptDataStr gives the same output for the same input.
            if (!content.equals("no compare")) {
                AESUtil.getInstance();
                promptSql = "SELECT * FROM nnnnn_msg_his" + originator + entityEid
                        + " WHERE msg_time =? AND msg_message_content =?";
                parms = new String[] { time, AESUtil.encryptDataStr(content) };
            }
            cursor = database.rawQuery(promptSql, parms);

            // Any row count above zero means found, and the database is closed on each of the
            // three ways out, the exception path included.
            if (cursor != null && cursor.getCount()>0) {
                cursor.close();
                database.close();
                return true;
            }
            closeCursor(cursor);
            database.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            database.close();
            return false;
        }
    }

    /**
     * 读取所有通知消息（不含状态为2和类型为37的消息）
     */
    public void readAllMsgForFamily2(String familyid, String rcvId, ArrayList<NoticeMsgData> chatList) {
        if (chatList == null || familyid == null || rcvId == null) {
            LogUtil.e("chatlist is null ! readAllMsgForFamily()");
        }

        SQLiteDatabase database = getDatabase();

        if (database == null) {
            LogUtil.e("open db error! readAllMsgForFamily()");
            return;
        }

        Cursor cursor = null;
        try
        {
            StringBuilder strBufSql = new StringBuilder();
            strBufSql.append("SELECT * FROM ");
            strBufSql.append("nnnnn_msg_his" + familyid + rcvId);
            strBufSql.append(" WHERE msg_status <> 2");
            strBufSql.append(" AND msg_type <> 37");
            // msg_time is a TEXT column, so ORDER BY compares strings: "9" sorts after "10", and
            // the order is by time only when every time string has the same length and format.
            strBufSql.append(" ORDER BY msg_time ASC");
            cursor = database.rawQuery(strBufSql.toString(), null);

            // Rows are appended without clearing chatList, so entries already in the list stay
            // ahead of the new ones.
            if (cursor != null && cursor.moveToFirst()) {
                NoticeMsgData itemData;
                do {
                    itemData = new NoticeMsgData();
                    // The list readers that copy _id give callers the values
                    // deleteNoticeMsgsByIds2 expects.
                    itemData.setId(cursor.getLong(0));
                    AESUtil.getInstance();
                    itemData.setSrcId(AESUtil.decryptDataStr(cursor.getString(1)));
                    AESUtil.getInstance();
                    itemData.setDstId(AESUtil.decryptDataStr(cursor.getString(2)));
                    AESUtil.getInstance();
                    itemData.setFamilyId(AESUtil.decryptDataStr(cursor.getString(3)));
                    AESUtil.getInstance();
                    itemData.setWatchId(AESUtil.decryptDataStr(cursor.getString(4)));
                    itemData.setMsgTime(cursor.getString(5));
                    itemData.setMsgType(cursor.getInt(6));
                    itemData.setMsgStatus(cursor.getInt(7));
                    AESUtil.getInstance();
                    itemData.setMessageContent(AESUtil.decryptDataStr(cursor.getString(8)));
                    chatList.add(itemData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e("chat read readAllMsgForFamily() Exp:" + e.getMessage());

            // A failing query is handled as a missing table: it is created with the schema
            // insertChatMsg uses, and the method returns without adding more rows.
            try {
                StringBuilder strBufSql = new StringBuilder();
                strBufSql.append("nnnnn").append("_msg_his").append(familyid).append(rcvId);
                database.execSQL("CREATE TABLE "
                        + strBufSql
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_srcid TEXT,msg_dstid TEXT,family_id TEXT,watch_id TEXT,msg_time TEXT,msg_type INTEGER,msg_status INTEGER,msg_message_content TEXT);");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 关闭数据库
        database.close();
        closeCursor(cursor);

    }

    /**
     * 按消息类型读取通知消息，msgType为0时读取全部
     */
    public void readMsgByType(String selfAccountId, String personalAccountId, ArrayList<NoticeMsgData> chatList, int msgType) {
        // msgType 0 goes through readAllMsgForFamily2, which also drops type 37, while the typed
        // path below has no type-37 filter, so asking for 37 directly returns those rows.
        if (msgType == 0) {
            readAllMsgForFamily2(selfAccountId,personalAccountId,chatList);
            return;
        }
        if (chatList == null || selfAccountId == null || personalAccountId == null) {
            LogUtil.e("chatlist is null ! readAllMsgForFamily()");
        }

        SQLiteDatabase database = getDatabase();
        if (database == null) {
            LogUtil.e("open db error! readAllMsgForFamily()");
            return;
        }

        Cursor cursor = null;
        try
        {
            StringBuilder strBufSql = new StringBuilder();
            strBufSql.append("SELECT * FROM ");
            strBufSql.append("nnnnn_msg_his" + selfAccountId + personalAccountId);
            strBufSql.append(" WHERE msg_status <> 2");
            // The type terms sit inside parentheses so that msg_status <> 2 applies to the whole
            // group; without them AND would bind only to the first term.
            strBufSql.append(" AND (");

            // 同一组内的类型一起查询
            if (msgType == 2  || msgType == 3  || msgType == 25|| msgType == 13|| msgType == 23 ) {
                // Any member of a group selects the whole group, so msgType 25 produces msg_type =
                // 3 OR 2 OR 25 OR 13 OR 23.
                strBufSql.append("msg_type = 3");
                strBufSql.append(" OR msg_type = 2");
                strBufSql.append(" OR msg_type = 25");
                strBufSql.append(" OR msg_type = 13");
                strBufSql.append(" OR msg_type = 23");
            } else if (msgType == 6  || msgType == 7  || msgType == 11  || msgType == 12||msgType == 15||msgType == 21|| msgType == 32|| msgType == 33) {
                // For example, msgType 7 gives WHERE msg_status <> 2 AND (msg_type = 6 OR msg_type
                // = 7 OR ... OR msg_type = 33) ORDER BY msg_time ASC, eight types in all.
                strBufSql.append("msg_type = 6");
                strBufSql.append(" OR msg_type = 7");
                strBufSql.append(" OR msg_type = 11");
                strBufSql.append(" OR msg_type = 12");
                strBufSql.append(" OR msg_type = 21");
                strBufSql.append(" OR msg_type = 15");
                strBufSql.append(" OR msg_type = 32");
                strBufSql.append(" OR msg_type = 33");
            } else if (msgType == 5 || msgType == 9  || msgType == 17) {
                strBufSql.append("msg_type = 5");
                strBufSql.append(" OR msg_type = 9");
                strBufSql.append(" OR msg_type = 17");
            } else if (msgType == 8 || msgType == 10|| msgType == 14|| msgType == 16) {
                strBufSql.append("msg_type = 8");
                strBufSql.append(" OR msg_type = 10");
                strBufSql.append(" OR msg_type = 14");
                strBufSql.append(" OR msg_type = 16");
            }
            else if (msgType ==19 ) {
               // 19, 26 and 20 each select only their own type, the same clause the final else
               // builds for any other value.
               strBufSql.append("msg_type = 19");
            }
            else if (msgType == 26) {
                strBufSql.append("msg_type = 26");
            }
            else if (msgType == 20) {
                strBufSql.append("msg_type = 20");
            } else {
                // msgType is an int, so concatenating it puts only digits, and possibly a minus
                // sign, into the SQL.
                strBufSql.append("msg_type = " + msgType);
            }
            strBufSql.append(") ORDER BY msg_time ASC");
            cursor = database.rawQuery(strBufSql.toString(), null);

           // Rows are appended to chatList in text order of msg_time, as in readAllMsgForFamily2.
           if (cursor != null && cursor.moveToFirst()) {
                NoticeMsgData itemData;
                do {
                   itemData = new NoticeMsgData();
                    itemData.setId(cursor.getLong(0));
                    AESUtil.getInstance();
                    itemData.setSrcId(AESUtil.decryptDataStr(cursor.getString(1)));
                    AESUtil.getInstance();
                    itemData.setDstId(AESUtil.decryptDataStr(cursor.getString(2)));
                    AESUtil.getInstance();
                    itemData.setFamilyId(AESUtil.decryptDataStr(cursor.getString(3)));
                    AESUtil.getInstance();
                    itemData.setWatchId(AESUtil.decryptDataStr(cursor.getString(4)));
                    itemData.setMsgTime(cursor.getString(5));
                    itemData.setMsgType(cursor.getInt(6));
                    itemData.setMsgStatus(cursor.getInt(7));
                    AESUtil.getInstance();
                    itemData.setMessageContent(AESUtil.decryptDataStr(cursor.getString(8)));
                    chatList.add(itemData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e("chat read readAllMsgForFamily() Exp:" + e.getMessage());

            // As in readAllMsgForFamily2, a failing query leads to the table being created.
            try {
                StringBuilder strBufSql = new StringBuilder();
                strBufSql.append("nnnnn").append("_msg_his").append(selfAccountId).append(personalAccountId);
                database.execSQL("CREATE TABLE "
                        + strBufSql
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_srcid TEXT,msg_dstid TEXT,family_id TEXT,watch_id TEXT,msg_time TEXT,msg_type INTEGER,msg_status INTEGER,msg_message_content TEXT);");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 关闭数据库
        database.close();
        closeCursor(cursor);

    }

    /**
     * 读取垃圾信箱数据列表
     */
    public void readSpamMsgByFamilyId2(String familyid, String rcvId, ArrayList<NoticeMsgData> spamSmsList){
        if (spamSmsList == null || familyid == null || rcvId == null) {
            LogUtil.e("spamSmsList is null ! readAllMsgForFamily()");
        }

        SQLiteDatabase database = getDatabase();
        if (database == null) {
            LogUtil.e("open db error! readAllMsgForFamily()");
            return;
        }

        Cursor cursor = null;
        try
        {
            StringBuilder strBufSql = new StringBuilder();
            strBufSql.append("SELECT * FROM ");
            strBufSql.append("nnnnn_msg_his" + familyid + rcvId);
            // readAllMsgForFamily2 and readMsgByType exclude only status 2, so rows with status 3
            // also appear in their lists.
            strBufSql.append(" WHERE msg_status = 3");
            strBufSql.append(" ORDER BY msg_time ASC");
            cursor = database.rawQuery(strBufSql.toString(), null);

            if (cursor != null && cursor.moveToFirst()) {
                NoticeMsgData itemData;
                do {
                    // Unlike the other two list readers, this one leaves _id out of each item.
                    itemData = new NoticeMsgData();
                    AESUtil.getInstance();
                    itemData.setSrcId(AESUtil.decryptDataStr(cursor.getString(1)));
                    AESUtil.getInstance();
                    itemData.setDstId(AESUtil.decryptDataStr(cursor.getString(2)));
                    AESUtil.getInstance();
                    itemData.setFamilyId(AESUtil.decryptDataStr(cursor.getString(3)));
                    AESUtil.getInstance();
                    itemData.setWatchId(AESUtil.decryptDataStr(cursor.getString(4)));
                    itemData.setMsgTime(cursor.getString(5));
                    itemData.setMsgType(cursor.getInt(6));
                    itemData.setMsgStatus(cursor.getInt(7));
                    AESUtil.getInstance();
                    itemData.setMessageContent(AESUtil.decryptDataStr(cursor.getString(8)));
                    spamSmsList.add(itemData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure here only logs, and no table is created.
            LogUtil.e("chat read readSpamMsgByFamilyId() Exp:" + e.getMessage());
        }
        // 关闭数据库
        database.close();
        closeCursor(cursor);
    }

    /**
     * Finds rows by the old time msgTimeback and rewrites every column from chatMsg, msg_time
     * included, so a row's time key can change and every row sharing msgTimeback gets the same
     * values.
     */
    public void updateChatMsg2(String fromEid, String toEid, NoticeMsgData chatMsg, String msgTimeback){
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            LogUtil.e("open db error! updateChatMsg()");
            return;
        }
        try{
            ContentValues values = new ContentValues();
            values.clear();
            String whereFilter ="msg_time=?";
            AESUtil.getInstance();
            values.put("watch_id", AESUtil.encryptDataStr(chatMsg.getWatchId()));
            AESUtil.getInstance();
            values.put("family_id", AESUtil.encryptDataStr(chatMsg.getFamilyId()));
            AESUtil.getInstance();
            values.put("msg_message_content", AESUtil.encryptDataStr(chatMsg.getMessageContent()));
            AESUtil.getInstance();
            values.put("msg_dstid", AESUtil.encryptDataStr(chatMsg.getDstId()));
            AESUtil.getInstance();
            values.put("msg_srcid", AESUtil.encryptDataStr(chatMsg.getSrcId()));
            values.put("msg_time", chatMsg.getMsgTime());
            values.put("msg_status", chatMsg.getMsgStatus());
            values.put("msg_type", chatMsg.getMsgType());

            // update returns the number of changed rows, so 0 means no row had msgTimeback.
            int iRetId = database.update("nnnnn_msg_his" + fromEid + toEid, values, whereFilter, new String[] { msgTimeback });
            if (-1 == iRetId) {
                LogUtil.e("chat update error! updateChatMsg()");
            }
            else {
                LogUtil.i("NoticeMsgHisDAO", "updateNoticeMsg success");
            }
        }
        catch (Exception e) {
            LogUtil.e("chat  updateChatMsg() Exp:" + e.getMessage());
        }

        // 关闭数据库
        database.close();
    }

    // The notice-message names the bind requests use for the operations above.
    public long insertNoticeMsg(String familyId, String userEid, NoticeMsgData msg) {
        // The argument order is kept, so the table is nnnnn_msg_his plus familyId plus userEid;
        // swapping the two ids would address a different table.
        return insertChatMsg(familyId, userEid, msg);
    }

    public long deleteNoticeMsg(String familyId, String userEid, NoticeMsgData msg) {
        // Removes every row that has msg's time from the familyId plus userEid table.
        return deleteChatMsg(familyId, userEid, msg);
    }

    public void updateNoticeMsg(String familyId, String userEid, NoticeMsgData msg, String msgTimeback) {
        // msgTimeback is the stored time used to find the rows, and msg.getMsgTime() becomes their
        // new time.
        updateChatMsg2(familyId, userEid, msg, msgTimeback);
    }

    public void queryNoticeMsgList(String familyId, String userEid, ArrayList<NoticeMsgData> list, int msgType) {
        // msgType 0 lists every status other than 2 except type 37, and other values list the
        // group the type belongs to.
        readMsgByType(familyId, userEid, list, msgType);
    }

    public boolean isNoticeMsgExist(String familyId, String userEid, String time, String content) {
        // Passing "no compare" as content matches on time alone, and empty content returns false.
        return hasChatMsgWithContent(familyId, userEid, time, content);
    }
}
