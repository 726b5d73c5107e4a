/*
 * Stores, checks and replays bind requests and new-friend requests that arrive as cloud JSON
 * messages, keeping them in NoticeMsgDao as notice rows of type 37 for bind and type 38 for new
 * friends. saveBindRequest parses the message payload and keys the row by the raw timestamp plus
 * the _bind suffix. Before inserting, it drops older pending rows from the same applicant and
 * family, and it keeps the whole original message in the row's content. The getPending methods
 * scan every family of the current user, delete rows whose time key fails the timestamp check, and
 * return those still marked pending. The show methods hand a stored message back to NetService and
 * remove its in-memory copy from the app, while the update methods rewrite the state in place.
 */
package com.evdevan.xun.utils;

import com.welderex.wear.NoticeMsgDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 添加好友和绑定请求消息处理工具类
 */
public class BindRequestMsgUtil {
    private static final String TAG = "BindRequestMsgUtil";
    // 绑定请求 NoticeMsgData.timeKey 以 _bind 结尾
    public static final String BIND_TIME_KEY_SUFFIX = "_bind";

    /**
     * The _bind suffix gives bind rows and new-friend rows built from the same timestamp different
     * time keys. This method strips one trailing suffix, so "123_bind" becomes "123", a key
     * without it comes back unchanged, and null stays null.
     */
    public static String getRawTimestampFromBindTimeKey(String bindTimeKey) {
        if (bindTimeKey == null) return null;
        if (bindTimeKey.endsWith(BIND_TIME_KEY_SUFFIX)) {
            return bindTimeKey.substring(0, bindTimeKey.length() - BIND_TIME_KEY_SUFFIX.length());
        }
        return bindTimeKey;
    }
    
    // 绑定请求状态常量
    public static final int STATE_PENDING = 0;   // 绑定请求待处理
    /**
     * Agreed and refused are written through updateBindRequestState. getPendingBindRequests
     * returns only rows whose content state still equals STATE_PENDING.
     */
    public static final int STATE_AGREED = 1;    // 绑定请求已同意
    public static final int STATE_REFUSED = 2;   // 绑定请求已拒绝

    /**
     * 验证时间戳格式是否有效
     * 时间戳应该是yyyyMMddHHmmss格式（14位数字）
     * 无效的时间戳如 "29" 不是有效的日期时间
     */
    private static boolean isValidTimestamp(String timestamp) {
        // Only the first 14 characters must parse as a long, so "12345678901234" and a longer
        // string with extra non-underscore characters both pass, while "29" fails on length. Any
        // underscore fails, so a bind key needs its suffix stripped first.
        if (timestamp == null || timestamp.length() < 14) return false;
        try {
            // 检查是否包含下划线（组合格式）
            if (timestamp.contains("_")) return false;
            // 尝试解析前14位为数字
            Long.parseLong(timestamp.substring(0, 14));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 验证绑定请求NoticeMsgData的时间戳格式是否有效
     */
    private static boolean isValidBindRequestTimeKey(String timeKey) {
        // The suffix is stripped before the check, so "12345678901234_bind" passes here, whereas
        // isValidTimestamp on the same key fails on the underscore.
        return isValidTimestamp(getRawTimestampFromBindTimeKey(timeKey));
    }

    /**
     * 生成申请人唯一标识
     * 格式：eid + gid
     * 用于标识谁在申请加入哪个家庭
     * @param eid 申请人的EID
     * @param gid 申请加入的家庭组ID
     * @return 申请人唯一标识字符串
     */
    public static String getApplicantKey(String eid, String gid) {
        if (eid == null || gid == null) return null;
        // Plain concatenation with no separator, so eid "a1" and gid "g2" give "a1g2". Null for
        // either input returns null.
        return eid + gid;
    }

    /**
     * 从云消息请求中提取申请人唯一标识
     * 从 JSON 中 msg.PL.EID 和 msg.PL.GID 提取
     *
     * @param request 原始云消息请求（JSON字符串）
     * @return 申请人唯一标识，失败返回null
     */
    public static String getApplicantKeyFromRequest(String request) {
        if (request == null) return null;
        try {
            // A parse failure, a non-object top level or a non-string EID or GID lands in the
            // catch and returns null instead of throwing.
            JSONObject cloudbridge = (JSONObject) JSONValue.parse(request);
            if (cloudbridge == null) return null;

            // The payload map from getCloudMsgPL holds the applicant fields; a message without one
            // gives null.
            java.util.AbstractMap msg = CloudBridgeUtil.getCloudMsgPL(cloudbridge);
            if (msg == null) return null;

            String eid = (String) msg.get("EID");
            String gid = (String) msg.get("GID");

            return getApplicantKey(eid, gid);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成业务标识
     * 格式：gid + "_" + 接口返回的timestamp原值（不含 _bind）
     * 
     * @param gid 家庭组ID
     * @param timestamp 接口返回的timestamp原值
     * @return 业务标识
     */
    public static String getBusinessKey(String gid, String timestamp) {
        if (gid == null || timestamp == null) return null;
        // The timestamp is stripped of _bind first, so "g1" with either "123_bind" or "123" gives
        // "g1_123". This lets a stored row's key match the one built from its cloud message.
        return gid + "_" + getRawTimestampFromBindTimeKey(timestamp);
    }

    /**
     * 从云消息请求中提取业务标识
     * 从 JSON 中 msg.PL.GID 和 msg.PL.timestamp 提取
     * 
     * @param request 原始云消息请求（JSON字符串）
     * @return 业务标识，失败返回null
     */
    public static String getBusinessKeyFromRequest(String request) {
        if (request == null) return null;
        try {
            JSONObject cloudbridge = (JSONObject) JSONValue.parse(request);
            if (cloudbridge == null) return null;
            
            // Same parsing path as getApplicantKeyFromRequest, but it reads GID and timestamp, so
            // the resulting key does not depend on who applied.
            java.util.AbstractMap msg = CloudBridgeUtil.getCloudMsgPL(cloudbridge);
            if (msg == null) return null;
            
            String gid = (String) msg.get("GID");
            String timestamp = (String) msg.get("timestamp");
            
            return getBusinessKey(gid, timestamp);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 从NoticeMsgData中提取业务标识
     * 
     * @param noticeMsg 数据库中的NoticeMsgData
     * @return 业务标识，失败返回null
     */
    public static String getBusinessKeyFromNoticeMsg(NoticeMsgData noticeMsg) {
        if (noticeMsg == null) return null;
        // Built from the stored row's gid and raw time key, this gives the same key that
        // getBusinessKeyFromRequest builds from the message that created the row.
        String rawTimestamp = getRawTimestampFromBindTimeKey(noticeMsg.getTimeKey());
        return getBusinessKey(noticeMsg.getGid(), rawTimestamp);
    }
    
    /**
     * 保存绑定请求到数据库
     * 
     * @param request 原始云消息请求（JSON字符串）
     * @param bralalorApp 应用实例
     * @return 是否保存成功
     */
    public static boolean saveBindRequest(String request, BralalorApp bralalorApp) {
        try {
            // Every early exit returns false without touching the database; exceptions are logged
            // and also give false.
            if (request == null || bralalorApp == null || bralalorApp.getCurUser() == null) return false;
            
            JSONObject cloudbridge = (JSONObject) JSONValue.parse(request);
            if (cloudbridge == null) return false;
            
            java.util.AbstractMap msg = CloudBridgeUtil.getCloudMsgPL(cloudbridge);
            if (msg == null) return false;
            
            // The message serial number is copied into content as sn, alongside the payload
            // fields.
            int sn = CloudBridgeUtil.getCloudMsgSN(cloudbridge);
            String srcNickname = (String) msg.get("NickName");
            String eid = (String) msg.get("EID");
            String timestamp = (String) msg.get("timestamp");
            String gid = (String) msg.get("GID");
            
            // GID, EID and timestamp are required; NickName is optional and gets a default below.
            if (gid == null || eid == null || timestamp == null) return false;
            
            // 查找家庭组信息
            FamilyData familyData = bralalorApp.getCurUser().queryFamilyByGid(gid);
            // A request for a family the current user doesn't hold is not stored, since the
            // content needs that family's name and watch list.
            if (familyData == null) return false;
            
            // 如果nickname为空，使用默认值
            if (srcNickname == null || srcNickname.isEmpty()) {
                srcNickname = bralalorApp.getString(R.string.friend);
            }

            // 生成绑定请求的 timeKey
            String businessKey = toBindNoticeTimeKey(timestamp);
            
            // 检查是否已存在相同的请求（带后缀和不带后缀的 timeKey 都查）
            NoticeMsgDao dao = NoticeMsgDao.getInstance(bralalorApp.getApplicationContext());
            // The payload timestamp "123" becomes the key "123_bind". Both that key and the raw
            // "123" are checked, so a row stored under either form counts as a duplicate. Because
            // this check comes before the removal of older rows, a repeated message deletes
            // nothing. A newer timestamp from the same EID and GID replaces the older pending row
            // before the insert.
            if (dao.isNoticeMsgExist(gid, bralalorApp.getCurUser().getEid(), businessKey, "no compare") || dao.isNoticeMsgExist(gid, bralalorApp.getCurUser().getEid(), timestamp, "no compare")) {
                LogUtil.e(TAG,"Bind request already exists: " + businessKey);
                return false; // 已存在
            }

            // 同一 EID + GID 只保留最新一条待处理申请，旧 timestamp 直接删除
            removeOlderPendingForSameApplicant(bralalorApp, eid, gid, timestamp);
            
            // 创建NoticeMsgData
            NoticeMsgData noticeMsgData = new NoticeMsgData();
            // timeKey 使用带 _bind 后缀的时间戳
            noticeMsgData.setTimeKey(businessKey);
            // 绑定请求通知类型
            noticeMsgData.setType(37);
            noticeMsgData.setEid(eid);
            noticeMsgData.setGid(gid);
            
            // 创建content数据
            JSONObject content = new JSONObject();
            // New rows always start pending. originalRequest lets the show methods replay the
            // exact message to NetService later.
            content.put("state", STATE_PENDING); // 0-待处理
            content.put("sn", sn);
            content.put("nick", srcNickname);
            content.put("eid", eid);
            content.put("timestamp", timestamp);
            content.put("gid", gid);
            content.put("familyName", familyData.getFamilyName());
            // Joined with underscores, so eid "e1", gid "g1" and timestamp "123" give "e1_g1_123".
            content.put("uniqueKey", eid + "_" + gid + "_" + timestamp);
            // 保存原始请求，用于后续处理
            content.put("originalRequest", request);
            
            // 记录家庭组第一块手表的ID及是否为102设备
            WatchData focusWatch = null;
            // Takes the first watch in the family list, not the user's focus watch. With an empty
            // or null list, watchEid and isDevice102 are left out.
            if (familyData.getWatchlist() != null && familyData.getWatchlist().size() > 0) {
                focusWatch = familyData.getWatchlist().get(0);
            }
            if (focusWatch != null) {
                content.put("watchEid", focusWatch.getEid());
                content.put("isDevice102", focusWatch.isDevice102());
            }
            
            // Stored as a JSON string; the readers below parse it back and read state and
            // originalRequest by these same keys.
            noticeMsgData.setContent(content.toJSONString());
            
            // 保存到数据库
            long result = dao.insertNoticeMsg(gid, bralalorApp.getCurUser().getEid(), noticeMsgData);
            // Success is judged only by a positive insert result.
            if (result > 0) {
                LogUtil.i(TAG,"Bind request saved successfully: " + businessKey);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "saveBindRequest error: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 清理数据库中的脏数据
     */
    public static void cleanupCorruptedData(BralalorApp bralalorApp) {
        try {
            if (bralalorApp == null || bralalorApp.getCurUser() == null) {
                return;
            }

            // 清理所有家庭组中的脏数据
            ArrayList<FamilyData> familyList = bralalorApp.getCurUser().getFamilyList();
            if (familyList == null) {
                return;
            }
            
            // Each family is queried and cleaned separately, using its family id and the current
            // user's eid.
            for (FamilyData familyData : familyList) {
                if (familyData == null) continue;
                
                // 清理绑定请求脏数据
                ArrayList<NoticeMsgData> bindNoticeMsgList = new ArrayList<>();
                // Queries type-37 rows, the same type saveBindRequest writes.
                NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).queryNoticeMsgList(familyData.getFamilyId(),
                        bralalorApp.getCurUser().getEid(), bindNoticeMsgList, 37);
                
                // Bind keys are checked after stripping _bind, while the type-38 keys further down
                // are checked as they are, so any underscore in a friend-request key marks it
                // corrupted.
                for (NoticeMsgData noticeMsg : bindNoticeMsgList) {
                    if (noticeMsg == null) continue;
                    
                    // 检查时间戳是否有效
                    if (!isValidBindRequestTimeKey(noticeMsg.getTimeKey())) {
                        LogUtil.e(TAG,"Cleanup: Deleting corrupted bind request: " + noticeMsg.getTimeKey());
                        // 删除脏数据
                        NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).deleteNoticeMsg(familyData.getFamilyId(),
                                bralalorApp.getCurUser().getEid(), noticeMsg);
                    }
                }
                
                // 清理新好友请求脏数据
                ArrayList<NoticeMsgData> newFriendNoticeMsgList = new ArrayList<>();
                NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).queryNoticeMsgList(familyData.getFamilyId(),
                        bralalorApp.getCurUser().getEid(), newFriendNoticeMsgList, 38);
                
                for (NoticeMsgData noticeMsg : newFriendNoticeMsgList) {
                    if (noticeMsg == null) continue;
                    
                    // 检查时间戳是否有效
                    if (!isValidTimestamp(noticeMsg.getTimeKey())) {
                        LogUtil.e(TAG,"Cleanup: Deleting corrupted friend request: " + noticeMsg.getTimeKey());
                        // 删除脏数据
                        NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).deleteNoticeMsg(familyData.getFamilyId(),
                                bralalorApp.getCurUser().getEid(), noticeMsg);
                    }
                }
            }
            
            LogUtil.i(TAG,"Corrupted data cleanup completed");
            
        } catch (Exception e) {
            LogUtil.e(TAG, "cleanupCorruptedData error: " + e.getMessage());
        }
    }

    /**
     * 同一申请人+家庭仅保留最新 timestamp：写入新记录前，删除其他时间戳的待处理申请
     */
    private static void removeOlderPendingForSameApplicant(BralalorApp bralalorApp, String eid, String gid,
                                                           String newRawTimestamp) {
        // Example: a new timestamp "200" for EID e1 and GID g1 keeps a pending row keyed
        // "200_bind" or "200" and deletes one keyed "100_bind". Rows of other applicants or
        // families are skipped.
        String newBusinessKey = toBindNoticeTimeKey(newRawTimestamp);
        // This scan also deletes corrupt rows in every family. eid, gid and newRawTimestamp must
        // be non-null, which saveBindRequest guarantees before calling.
        List<NoticeMsgData> all = getPendingBindRequests(bralalorApp);
        for (NoticeMsgData old : all) {
            if (old == null) continue;
            if (!eid.equals(old.getEid()) || !gid.equals(old.getGid())) continue;
            String oldRaw = getRawTimestampFromBindTimeKey(old.getTimeKey());
            if (newRawTimestamp.equals(oldRaw)) continue;
            if (newBusinessKey.equals(old.getTimeKey())) continue;
            // Rows are matched on gid, so the same gid is passed as the family id for the delete.
            NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).deleteNoticeMsg(gid, bralalorApp.getCurUser().getEid(), old);
            LogUtil.i(TAG, "Replace older pending bind request applicantKey=" + getApplicantKey(eid, gid)
                    + " oldTs=" + old.getTimeKey());
        }
    }

    /** 从 NoticeMsgDao 获取所有待处理的绑定请求（过滤脏数据，只返回状态为 0 的） */
    public static List<NoticeMsgData> getPendingBindRequests(BralalorApp bralalorApp) {
        // Never returns null. A missing app, user or family list, or an exception, yields the list
        // gathered so far, possibly empty.
        List<NoticeMsgData> pendingList = new ArrayList<>();
        if (bralalorApp == null || bralalorApp.getCurUser() == null) return pendingList;
        
        try {
            ArrayList<FamilyData> familyList = bralalorApp.getCurUser().getFamilyList();
            if (familyList == null) return pendingList;
            
            for (FamilyData familyData : familyList) {
                if (familyData == null) continue;
                
                ArrayList<NoticeMsgData> noticeMsgList = new ArrayList<>();
                NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).queryNoticeMsgList(familyData.getFamilyId(),
                        bralalorApp.getCurUser().getEid(), noticeMsgList, 37);
                
                for (NoticeMsgData noticeMsg : noticeMsgList) {
                    // Rows with no content are skipped but kept. Rows with a bad time key are
                    // deleted, so reading pending requests also changes the database.
                    if (noticeMsg == null || noticeMsg.getContent() == null) continue;
                    
                    // 检查时间戳是否有效
                    if (!isValidBindRequestTimeKey(noticeMsg.getTimeKey())) {
                        LogUtil.e(TAG,"Deleting corrupted bind request with invalid timestamp: " + noticeMsg.getTimeKey());
                        // 删除脏数据
                        NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).deleteNoticeMsg(familyData.getFamilyId(),
                                bralalorApp.getCurUser().getEid(), noticeMsg);
                        continue;
                    }
                    
                    // Content that doesn't parse to a JSON object throws into the outer catch,
                    // which ends the scan with what was gathered so far.
                    JSONObject contentData = (JSONObject) JSONValue.parse(noticeMsg.getContent());
                    if (contentData == null) continue;
                    
                    // A missing state leaves the row out, and any other value, such as
                    // STATE_AGREED, is filtered out. A state not stored as an Integer also throws
                    // into the outer catch.
                    Integer state = (Integer) contentData.get("state");
                    // 只返回待处理的绑定请求（状态为 0）
                    if (state != null && state == STATE_PENDING) {
                        pendingList.add(noticeMsg);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getPendingBindRequests error: " + e.getMessage());
        }
        
        return pendingList;
    }
    
    /**
     * 从 NoticeMsgDao 获取所有待处理的新好友请求（过滤脏数据，只返回状态为 0 的）
     * @param bralalorApp 应用实例
     * @return 待处理的新好友请求列表
     */
    public static List<NoticeMsgData> getPendingNewFriendRequests(BralalorApp bralalorApp) {
        // Works like getPendingBindRequests but on type-38 rows: it checks the time key without
        // stripping a suffix and compares state with the literal 0.
        List<NoticeMsgData> pendingList = new ArrayList<>();
        if (bralalorApp == null || bralalorApp.getCurUser() == null) return pendingList;
        
        try {
            ArrayList<FamilyData> familyList = bralalorApp.getCurUser().getFamilyList();
            if (familyList == null) return pendingList;
            
            for (FamilyData familyData : familyList) {
                if (familyData == null) continue;
                
                ArrayList<NoticeMsgData> noticeMsgList = new ArrayList<>();
                NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).queryNoticeMsgList(familyData.getFamilyId(),
                        bralalorApp.getCurUser().getEid(), noticeMsgList, 38);
                
                for (NoticeMsgData noticeMsg : noticeMsgList) {
                    if (noticeMsg == null || noticeMsg.getContent() == null) continue;
                    
                    // 检查时间戳是否有效
                    if (!isValidTimestamp(noticeMsg.getTimeKey())) {
                        LogUtil.e(TAG,"Deleting corrupted new friend request with invalid timestamp: " + noticeMsg.getTimeKey());
                        // 删除脏数据
                        NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).deleteNoticeMsg(familyData.getFamilyId(),
                                bralalorApp.getCurUser().getEid(), noticeMsg);
                        continue;
                    }
                    
                    JSONObject contentData = (JSONObject) JSONValue.parse(noticeMsg.getContent());
                    if (contentData == null) continue;
                    
                    Integer state = (Integer) contentData.get("state");
                    // 只返回待处理的新好友请求（状态为 0）
                    if (state != null && state == 0) {
                        pendingList.add(noticeMsg);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getPendingNewFriendRequests error: " + e.getMessage());
        }
        
        return pendingList;
    }
    
    /** 只显示数据库中第一条待处理的绑定请求弹窗 */
    public static void showPendingBindRequestDialogs(BralalorApp bralalorApp, NetService netService) {
        // Delegates to showNextPendingBindRequestFromDb, so at most one bind dialog opens per
        // call.
        showNextPendingBindRequestFromDb(bralalorApp, netService);
    }

    /** 从数据库取第一条待处理绑定请求并弹出对话框 */
    public static void showNextPendingBindRequestFromDb(BralalorApp bralalorApp, NetService netService) {
        if (bralalorApp == null || netService == null) return;
        // The first element follows the family-list order, then the DAO's query order within each
        // family.
        List<NoticeMsgData> pendingList = getPendingBindRequests(bralalorApp);
        if (pendingList == null || pendingList.isEmpty()) return;
        showBindRequestDialog(bralalorApp, pendingList.get(0), netService);
    }
    
    /** 显示所有待处理的新好友请求弹窗 */
    public static void showPendingNewFriendRequestDialogs(BralalorApp bralalorApp, NetService netService) {
        // Unlike bind requests, every pending friend request gets a dialog in one pass. A null app
        // gives an empty list, so nothing opens.
        List<NoticeMsgData> pendingList = getPendingNewFriendRequests(bralalorApp);
        for (NoticeMsgData noticeMsg : pendingList) {
            showNewFriendRequestDialog(bralalorApp, noticeMsg, netService);
        }
    }
    
    /** 显示新好友请求弹窗 - 从 NoticeMsgData */
    public static void showNewFriendRequestDialog(BralalorApp bralalorApp, NoticeMsgData noticeMsg, NetService netService) {
        try {
            if (noticeMsg == null || noticeMsg.getContent() == null) return;
            
            JSONObject contentData = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            if (contentData == null) return;
            
            // 获取原始请求
            String originalRequest = (String) contentData.get("originalRequest");
            // Rows without originalRequest cannot be replayed and are skipped silently.
            if (originalRequest == null) return;
            
            // 调用现有的新好友请求处理方法显示弹窗
            if (netService != null) {
                // Nothing happens without a NetService. After the dialog call, the app's stored
                // friend request is cleared only if it is the same string, so a different stored
                // request remains.
                netService.showFriendRequestDialog(originalRequest, true);
                
                // 清理内存中的请求
                String bindRequest = bralalorApp.getFriendRequest();
                if (bindRequest != null && bindRequest.equals(originalRequest)) {
                    bralalorApp.setFriendRequest(null);
                    LogUtil.i(TAG,"Removed friend request from memory to avoid duplicate dialog");
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "showNewFriendRequestDialog error: " + e.getMessage());
        }
    }
        

    
    /** 显示绑定请求弹窗 - 从 NoticeMsgData */
    public static void showBindRequestDialog(BralalorApp bralalorApp, NoticeMsgData noticeMsg, NetService netService) {
        try {
            // A null NetService skips the whole step here, including the in-memory cleanup.
            if (noticeMsg == null || noticeMsg.getContent() == null || netService == null) return;
            
            JSONObject contentData = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            if (contentData == null) return;
            
            // 获取原始请求
            String originalRequest = (String) contentData.get("originalRequest");
            // The stored message is replayed through handleBindRequest with the flag true, the
            // same flag showNewFriendRequestDialog passes for friend requests.
            if (originalRequest == null) return;
            
            // 调用现有的绑定请求处理方法显示弹窗
            netService.handleBindRequest(originalRequest, true);

            // 清理内存中的请求
            List<String> bindRequest = bralalorApp.getBindRequest();
            // Entries in the app's bind-request list are matched by payload EID, GID and timestamp
            // rather than by string equality, so a copy with different formatting or serial number
            // is still removed.
            if (bindRequest != null && bindRequest.size() > 0) {
                try {
                    JSONObject cloudbridge = (JSONObject) JSONValue.parse(originalRequest);
                    if (cloudbridge != null) {
                        java.util.AbstractMap msg = CloudBridgeUtil.getCloudMsgPL(cloudbridge);
                        if (msg != null) {
                            String eid = (String) msg.get("EID");
                            String gid = (String) msg.get("GID");
                            String timestamp = (String) msg.get("timestamp");

                            if (eid != null && gid != null && timestamp != null) {
                                // 从内存中移除 EID、GID、timestamp 都相同的请求
                                bindRequest.removeIf(request -> {
                                    try {
                                        JSONObject cb = (JSONObject) JSONValue.parse(request);
                                        if (cb != null) {
                                            java.util.AbstractMap m = CloudBridgeUtil.getCloudMsgPL(cb);
                                            if (m != null) {
                                                String e = (String) m.get("EID");
                                                String g = (String) m.get("GID");
                                                String t = (String) m.get("timestamp");
                                                return eid.equals(e) && gid.equals(g) && timestamp.equals(t);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        // 忽略解析错误
                                    }
                                    return false;
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG,"Error removing bind request from memory: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "showBindRequestDialog error: " + e.getMessage());
        }
    }

    /** 更新绑定请求状态 */
    public static void updateBindRequestState(BralalorApp bralalorApp, NoticeMsgData noticeMsg, int newState) {
        try {
            if (noticeMsg == null || noticeMsg.getContent() == null) return;
            
            JSONObject contentData = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            if (contentData == null) return;
            
            // 更新状态
            contentData.put("state", newState);
            // Only the state field changes. The rest of the content, including originalRequest, is
            // written back, and the row is updated under its existing time key.
            noticeMsg.setContent(contentData.toJSONString());
            
            // 保存到数据库
            String gid = noticeMsg.getGid();
            // Without a gid or a current user, the new state stays only in the passed object and
            // no event is posted.
            if (gid != null && bralalorApp.getCurUser() != null) {
                NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).updateNoticeMsg(gid,
                        bralalorApp.getCurUser().getEid(), noticeMsg, noticeMsg.getTimeKey());

                // 更新通知界面
                ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.acion.notice.msg");
                // Posted in order on the connect channel after the database update, so observers
                // see the new state when they reload notices.
                connectEvent.putExtra("notice_type", 100);
                LiveEventBus.get("connect").postOrderly(connectEvent);
            }
            
        } catch (Exception e) {
            LogUtil.e(TAG, "updateBindRequestState error: " + e.getMessage());
        }
    }
    
    /**
     * 更新新好友请求的状态
     */
    public static void updateNewFriendRequestState(BralalorApp bralalorApp, NoticeMsgData noticeMsg, int newState) {
        try {
            if (noticeMsg == null || noticeMsg.getContent() == null) return;
            
            JSONObject contentData = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            if (contentData == null) return;
            
            // 更新状态
            contentData.put("state", newState);
            noticeMsg.setContent(contentData.toJSONString());
            
            // 保存到数据库
            String gid = noticeMsg.getGid();
            if (gid != null && bralalorApp.getCurUser() != null) {
                // Saves the row the same way as updateBindRequestState but posts no notice event.
                NoticeMsgDao.getInstance(bralalorApp.getApplicationContext()).updateNoticeMsg(gid,
                        bralalorApp.getCurUser().getEid(), noticeMsg, noticeMsg.getTimeKey());
            }
            
        } catch (Exception e) {
            LogUtil.e(TAG, "updateNewFriendRequestState error: " + e.getMessage());
        }
    }

    /**
     * 生成绑定请求专用的 timeKey（以 _bind 结尾）
     */
    public static String toBindNoticeTimeKey(String timestamp) {
        // Idempotent: "123" becomes "123_bind" and "123_bind" comes back unchanged, so repeated
        // calls never double the suffix.
        if (timestamp == null) return null;
        if (timestamp.endsWith(BIND_TIME_KEY_SUFFIX)) return timestamp;
        return timestamp + BIND_TIME_KEY_SUFFIX;
    }
}
