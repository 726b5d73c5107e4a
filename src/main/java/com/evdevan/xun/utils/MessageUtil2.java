package com.evdevan.xun.utils;

import android.os.Bundle;

import com.evdevan.xun.beans.PhoneNumber;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;

/**
 * The cloud message helpers under the names the older screens use; CloudBridgeUtil does the work.
 */
public class MessageUtil2 {

    /** A message to the watches teids (CID 30011 and the like) from seid. */
    public static JSONObject obtainCloudMsg(int cid, int sn, String sid, String seid, String[] teids, Object pl) {
        return CloudBridgeUtil.CloudE2eMsgContent(cid, sn, sid, seid, teids, pl);
    }

    public static JSONObject buildMessage(int cid, int sn, String sid, String seid, String[] teids, Object pl) {
        return obtainCloudMsg(cid, sn, sid, seid, teids, pl);
    }

    public static JSONObject buildRequestMsg(int cid, int sn, String sid, String seid, String[] teids, Object pl) {
        return obtainCloudMsg(cid, sn, sid, seid, teids, pl);
    }

    /** A request without target (CID 70091 and the like). */
    public static JSONObject buildMessage(int cid, int sn, String sid, Object pl) {
        return CloudBridgeUtil.obtainCloudMsgContent(cid, sn, sid, pl);
    }

    public static JSONObject obtainMessage(int cid, int sn, String sid, Object pl) {
        return buildMessage(cid, sn, sid, pl);
    }

    /** A map set/get request to one watch (60031 and the like): PL names the watch. */
    public static JSONObject obtainDeviceMessage(int cid, int sn, String sid, Object pl) {
        return CloudBridgeUtil.CloudMapSetContent(cid, sn, sid, pl);
    }

    /** To the family group gid (CID 30031), from seid when given. */
    public static JSONObject obtainGroupMessage(int cid, int sn, String sid, String seid, String gid, Object pl) {
        return CloudBridgeUtil.CloudE2gMsgContent(cid, sn, sid, seid, gid, pl);
    }

    /** A watch's contact book as kept under eid + "device_contact". */
    public static ArrayList<PhoneNumber> parseContacts(String json) {
        return CloudBridgeUtil.parseContactListFromJsonStr(json);
    }

    public static String contactsToString(ArrayList<PhoneNumber> contacts) {
        return CloudBridgeUtil.genContactListJsonStr(contacts);
    }

    public static int getCommand(JSONObject msg) {
        return getCid(msg);
    }

    public static int getResultCode(JSONObject msg) {
        return CloudBridgeUtil.getCloudMsgRC(msg);
    }

    public static int getMsgRc(JSONObject msg) {
        return getResultCode(msg);
    }

    public static int getMsgCid(JSONObject msg) {
        return getCid(msg);
    }

    public static int getCid(JSONObject msg) {
        return CloudBridgeUtil.getCloudMsgCID(msg);
    }

    /** The cloud message a pushed notice carries (its "sim_op_notice_msg" extra), or null. */
    public static JSONObject parseBundle(Bundle bundle) {
        Object msg = JSONValue.parse(bundle.getString("sim_op_notice_msg", ""));
        return msg instanceof JSONObject ? (JSONObject) msg : null;
    }
}
