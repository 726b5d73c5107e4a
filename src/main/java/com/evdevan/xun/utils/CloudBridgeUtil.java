package com.evdevan.xun.utils;

import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchDownloadBean;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Builds and reads the cloud frames: {"CID":int, "SN":int, "SID":token, "PL":obj|array}, to a watch
 * with "TEID":[eids], to a group with "TGID"; replies carry CID + 1, the same SN, "RC" (1 ok) and
 * "RN", pushes carry the sender in "SEID".
 */
public class CloudBridgeUtil {
    public static final String KEY_NAME_CID = "CID";
    public static final String KEY_NAME_SN = "SN";
    public static final String KEY_NAME_SID = "SID";
    public static final String KEY_NAME_PL = "PL";
    public static final String KEY_NAME_RC = "RC";
    public static final String KEY_NAME_RN = "RN";
    public static final String KEY_NAME_TEID = "TEID";
    public static final String KEY_NAME_TGID = "TGID";
    public static final String KEY_NAME_SEID = "SEID";

    public static final int RC_SUCCESS = 1;
    /** Built locally: no reply came within the request's timeout. */
    public static final int RC_TIMEOUT = -201;
    /** Built locally: the request could not be sent (no connection). */
    public static final int RC_NETERROR = -200;

    public static final int CID_MAPGET_RESP = 60022;
    public static final String KEY_DIAL_STORE_PUSH_ONOFF = "dialstore_push_onoff";

    public static JSONObject obtainCloudMsgContent(int cid, int sn, String sid, Object pl) {
        JSONObject msg = new JSONObject();
        msg.put(KEY_NAME_CID, cid);
        msg.put(KEY_NAME_SN, sn);
        if (sid != null) {
            msg.put(KEY_NAME_SID, sid);
        }
        if (pl != null) {
            msg.put(KEY_NAME_PL, pl);
        }
        return msg;
    }

    /** A map set/get request (60031, 60041, ...): the same frame, PL holding EID/GID and the keys. */
    public static JSONObject CloudMapSetContent(int cid, int sn, String sid, Object pl) {
        return obtainCloudMsgContent(cid, sn, sid, pl);
    }

    /**
     * To one or more watches: TEID lists the targets (kept as the String[] the callbacks read back from the request;
     * it goes out as a JSON array), SEID (when given) the sender.
     */
    public static JSONObject CloudE2eMsgContent(int cid, int sn, String sid, String seid, String[] teids, Object pl) {
        JSONObject msg = obtainCloudMsgContent(cid, sn, sid, pl);
        msg.put(KEY_NAME_TEID, teids != null ? teids : new String[0]);
        if (seid != null) {
            msg.put(KEY_NAME_SEID, seid);
        }
        return msg;
    }

    /** To a family group: TGID names it, SEID (when given) the sender. */
    public static JSONObject CloudE2gMsgContent(int cid, int sn, String sid, String seid, String tgid, Object pl) {
        JSONObject msg = obtainCloudMsgContent(cid, sn, sid, pl);
        msg.put(KEY_NAME_TGID, tgid);
        if (seid != null) {
            msg.put(KEY_NAME_SEID, seid);
        }
        return msg;
    }

    public static int getCloudMsgCID(JSONObject msg) {
        return getInt(msg, KEY_NAME_CID, 0);
    }

    public static int getCloudMsgSN(JSONObject msg) {
        return getInt(msg, KEY_NAME_SN, 0);
    }

    /** A missing frame or RC reads as a network error. */
    public static int getCloudMsgRC(JSONObject msg) {
        return getInt(msg, KEY_NAME_RC, RC_NETERROR);
    }

    public static String getCloudMsgRN(JSONObject msg) {
        Object rn = msg == null ? null : msg.get(KEY_NAME_RN);
        return rn == null ? null : rn.toString();
    }

    public static String getCloudMsgSEID(JSONObject msg) {
        Object seid = msg == null ? null : msg.get(KEY_NAME_SEID);
        return seid == null ? null : seid.toString();
    }

    /** PL as an object; a PL sent as JSON text is parsed. Null when absent or not an object. */
    public static JSONObject getCloudMsgPL(JSONObject msg) {
        Object pl = getPL(msg);
        return pl instanceof JSONObject ? (JSONObject) pl : null;
    }

    /** PL as an array; a PL sent as JSON text is parsed. Null when absent or not an array. */
    public static JSONArray getCloudMsgPLArray(JSONObject msg) {
        Object pl = getPL(msg);
        return pl instanceof JSONArray ? (JSONArray) pl : null;
    }

    /**
     * A watch's contact book from its JSON text (the sync_array of the cloud, or what
     * genContactListJsonStr wrote), sorted by contact_weight, highest first. Null or unreadable
     * text gives an empty list.
     */
    public static ArrayList<PhoneNumber> parseContactListFromJsonStr(String json) {
        ArrayList<PhoneNumber> list = parseContactListFromJsonStrNoSort(json);
        list.sort((a, b) -> Integer.compare(b.weight, a.weight));
        return list;
    }

    /** As parseContactListFromJsonStr, in the order the text has. */
    public static ArrayList<PhoneNumber> parseContactListFromJsonStrNoSort(String json) {
        ArrayList<PhoneNumber> list = new ArrayList<>();
        Object parsed = json == null ? null : JSONValue.parse(json);
        if (!(parsed instanceof JSONArray)) {
            return list;
        }
        for (Object item : (JSONArray) parsed) {
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject o = (JSONObject) item;
            PhoneNumber p = new PhoneNumber();
            p.id = str(o, "id");
            p.timeStampId = str(o, "timeStampId");
            p.nickname = str(o, "name");
            p.number = str(o, "number");
            p.subNumber = str(o, "sub_number");
            p.attri = getInt(o, "attri", 0);
            p.avatar = str(o, "avatar");
            p.headKey = str(o, "headKey");
            p.userEid = str(o, "user_eid");
            p.userGid = str(o, "user_gid");
            p.contactType = getInt(o, "contactType", 0);
            p.weight = getInt(o, "contact_weight", 0);
            p.ring = str(o, "ring");
            p.autoAnswer = getInt(o, "auto_answer", 0);
            p.disableContacts = getInt(o, "disable_contacts", 0);
            list.add(p);
        }
        return list;
    }

    /** The JSON text of a contact book, read back by parseContactListFromJsonStr. */
    public static String genContactListJsonStr(ArrayList<PhoneNumber> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (PhoneNumber p : list) {
                JSONObject o = new JSONObject();
                put(o, "id", p.id);
                put(o, "timeStampId", p.timeStampId);
                put(o, "name", p.nickname);
                put(o, "number", p.number);
                put(o, "sub_number", p.subNumber);
                o.put("attri", p.attri);
                put(o, "avatar", p.avatar);
                put(o, "headKey", p.headKey);
                put(o, "user_eid", p.userEid);
                put(o, "user_gid", p.userGid);
                o.put("contactType", p.contactType);
                o.put("contact_weight", p.weight);
                put(o, "ring", p.ring);
                o.put("auto_answer", p.autoAnswer);
                o.put("disable_contacts", p.disableContacts);
                array.add(o);
            }
        }
        return array.toJSONString();
    }

    private static String str(JSONObject o, String key) {
        Object v = o.get(key);
        return v == null ? null : v.toString();
    }

    private static void put(JSONObject o, String key, String value) {
        if (value != null) {
            o.put(key, value);
        }
    }

    private static Object getPL(JSONObject msg) {
        if (msg == null) {
            return null;
        }
        Object pl = msg.get(KEY_NAME_PL);
        if (pl instanceof String) {
            pl = JSONValue.parse((String) pl);
        }
        return pl;
    }

    /** One entry of the watch's download list, as the download replies and lists carry it. */
    public static WatchDownloadBean getWatchDownloadBean(JSONObject item) {
        WatchDownloadBean bean = new WatchDownloadBean();
        bean.setSn(getInt(item, "sn", 0));
        bean.setUrl((String) item.get("url"));
        bean.setFile((String) item.get("file"));
        bean.setMd5((String) item.get("md5"));
        bean.setSize(getInt(item, "size", 0));
        bean.setType(getInt(item, "type", 0));
        bean.setStatus(getInt(item, "status", 0));
        Object data = item.get("data");
        bean.setData(data == null ? null : data.toString());
        bean.setUpdateTS((String) item.get("updateTS"));
        return bean;
    }

    private static int getInt(JSONObject msg, String key, int def) {
        Object value = msg == null ? null : msg.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
