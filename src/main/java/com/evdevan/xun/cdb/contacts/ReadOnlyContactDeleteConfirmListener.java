/*
 * Confirm handler for deleting a device contact chosen from ReadOnlyContactMenuListener's menu.
 * Only type-2 members send anything: a CID 10291 message that names the current user's focus pen
 * as EID and the member's eid as FriendEid, with CbdContactsActivity as the callback.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.AbstractMap;

import net.minidev.json.JSONObject;

class ReadOnlyContactDeleteConfirmListener implements DialogUtil.OnCustomDialogListener {

    final ReadOnlyContactMenuListener menuListener;

    ReadOnlyContactDeleteConfirmListener(ReadOnlyContactMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View view) {
        if (menuListener.member.type == 2) {
            MyMsgData reqMsg = new MyMsgData();
            reqMsg.setCallback(menuListener.itemListener.activity);
            AbstractMap<String, Object> map = new JSONObject();
            map.put("EID", menuListener.itemListener.activity.app.getCurUser().getFocusPen().getEid());
            map.put("FriendEid", menuListener.member.eid);
            // The sequence is the GMT timestamp narrowed with Long.intValue, which keeps its low
            // 32 bits. The request is sent only when the app has a net service.
            reqMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(10291, Long.valueOf(TimeUtil.getTimeStampGMT()).intValue(), menuListener.itemListener.activity.getMyApp().getToken(), map));
            if (menuListener.itemListener.activity.getMyApp().getNetService() != null) {
                menuListener.itemListener.activity.getMyApp().getNetService().sendNetMsg(reqMsg);
            }
        }
    }
}
