package com.welderex.wear;

import android.os.Handler;
import android.os.Looper;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONObject;

/**
 * Unbinds one watch from the account (20061): the watch's admin deletes the watch's family group
 * (sub_action 220), anyone else leaves it (sub_action 202). On RC 1 (or -1, already gone) the
 * family and the watch leave the local lists, another watch takes the focus, and the callback's
 * onSuccess runs; otherwise onFailure. Both run on the main thread.
 */
public class WatchUnbindHelper {

    public static void unbind(BralalorApp app, WatchData watch, ResultCallback4 callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (app.getNetService() == null || watch == null) {
            main.post(callback::onFailure);
            return;
        }
        String gid = watch.getFamilyId();
        JSONObject pl = new JSONObject();
        pl.put("GID", gid);
        if (app.getCurUser().isMeAdminByWatch(watch)) {
            pl.put("sub_action", 220);
        } else {
            pl.put("EID", app.getCurUser().getEid());
            pl.put("Type", "2");
            pl.put("timestamp", TimeUtil.getTimeStampLocal());
            pl.put("NickName", app.getCurUser().getNickname());
            pl.put("sub_action", 202);
        }
        MyMsgData msg = new MyMsgData();
        msg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20061, TimeUtil.generateMsgSN(), app.getToken(), pl));
        msg.setCallback((req, resp) -> {
            int rc = CloudBridgeUtil.getCloudMsgRC(resp);
            if (rc == 1 || rc == -1) {
                for (FamilyData family : app.getCurUser().getFamilyList()) {
                    if (gid != null && gid.equals(family.getFamilyId())) {
                        app.getCurUser().getFamilyList().remove(family);
                        ConfigStore.getInstance(app).removeGroup(gid);
                        break;
                    }
                }
                app.getCurUser().getWatchList().remove(watch);
                if (app.getCurUser().getWatchList().size() > 0) {
                    app.getCurUser().setFocusWatch(app, (WatchData) app.getCurUser().getWatchList().get(0));
                }
                main.post(callback::onSuccess);
            } else {
                main.post(callback::onFailure);
            }
        });
        app.getNetService().sendNetMsg(msg);
    }
}
