package com.evdevan.xun.utils;

import android.os.Bundle;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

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

    public static int getCommand(JSONObject msg) {
        return getCid(msg);
    }

    public static int getResultCode(JSONObject msg) {
        return CloudBridgeUtil.getCloudMsgRC(msg);
    }

    public static int getMsgRc(JSONObject msg) {
        return getResultCode(msg);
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
