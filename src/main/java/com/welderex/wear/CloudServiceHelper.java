package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.List;

/**
 * The fence requests of the security-area screens: the drawn areas (PL.efences, a list of
 * {efid, etype, points, ...}) and the circle zones (PL keyed by EFID, as the zone list reads them).
 */
public class CloudServiceHelper {
    /** Circle zones of a watch (the same request the zone list sends). */
    public static final int CID_NORMAL_EFENCE_GET = 51011;
    /** Drawn danger/safe areas of a watch. */
    public static final int CID_EFENCE_AREA_GET = 51051;
    /** Adds or replaces one drawn area (EID, efid, etype, points). */
    public static final int CID_EFENCE_AREA_SET = 51061;
    /** Deletes one drawn area (EID, efid). */
    public static final int CID_EFENCE_AREA_DELETE = 51071;

    private static CloudServiceHelper instance;
    private final BralalorApp app;

    private CloudServiceHelper(BralalorApp app) {
        this.app = app;
    }

    public static synchronized CloudServiceHelper getInstance(BralalorApp app) {
        if (instance == null || instance.app != app) {
            instance = new CloudServiceHelper(app);
        }
        return instance;
    }

    public void getEfenceList(String eid, CloudCallback callback) {
        send(CID_EFENCE_AREA_GET, eid, callback);
    }

    public void queryEfences(String eid, CloudCallback callback) {
        getEfenceList(eid, callback);
    }

    public void getNormalEfenceList(String eid, CloudCallback callback) {
        send(CID_NORMAL_EFENCE_GET, eid, callback);
    }

    public void getEfList(String eid, CloudCallback callback) {
        getNormalEfenceList(eid, callback);
    }

    public void setEfence(String eid, String efid, String etype, List<String> points, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("efid", efid);
        pl.put("etype", etype);
        JSONArray array = new JSONArray();
        array.addAll(points);
        pl.put("points", array);
        pl.put("timestamp", TimeUtil.getTimeStampLocal());
        send(CID_EFENCE_AREA_SET, eid, pl, callback);
    }

    public void deleteEfence(String eid, String efid, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("efid", efid);
        send(CID_EFENCE_AREA_DELETE, eid, pl, callback);
    }

    private void send(int cid, String eid, CloudCallback callback) {
        send(cid, eid, new JSONObject(), callback);
    }

    private void send(int cid, String eid, JSONObject pl, CloudCallback callback) {
        pl.put("EID", eid);
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        msg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(cid, TimeUtil.generateMsgSN(), app.getToken(), pl));
        if (app.getNetService() != null) {
            app.getNetService().sendMessage2(msg);
        }
    }
}
