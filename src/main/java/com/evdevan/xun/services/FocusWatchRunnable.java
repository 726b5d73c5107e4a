/*
 * Runs after the group list has been refreshed. QueryWatchCallback hands it to
 * NetService.updateAllGroups, and it reads that callback's netService, eid and mode through owner.
 * It resets the app's bind state and makes the watch whose eid matches owner.eid the focus watch.
 * For a nonzero mode, while "is_watch_change" is false, it also raises a system dialog whose
 * button is handled by WatchBindClickListener.
 */
package com.evdevan.xun.services;

import android.view.Gravity;

import com.welderex.wear.AlbumPointUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;

class FocusWatchRunnable implements Runnable {
    final QueryWatchCallback owner;
    FocusWatchRunnable(QueryWatchCallback queryWatchCallback) {
        owner = queryWatchCallback;
    }
    @Override public void run() {
        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.refresh.allgroups"));
        NetService.getApp(owner.netService).setIsNeedInvalidFamilyDialog(false);
        NetService.getApp(owner.netService).setValue("current_user_reflect_id", NetService.getApp(owner.netService).getCurUser().getUid());
        NetService.getApp(owner.netService).setAdminBindFlag(false);
        WatchData watchdata = NetService.getApp(owner.netService).getCurUser().queryWatchDataByEid(owner.eid);
        // setFocusWatch and initMapType run before the null check, so an eid missing from the
        // current user's watches leaves a null focus watch stored.
        NetService.getApp(owner.netService).setFocusWatch(watchdata);
        NetService.getApp(owner.netService).initMapType();
        if (watchdata == null)
            return;
        AlbumPointUtil.updateFocusWatch(NetService.getApp(owner.netService), watchdata.getEid());
        LogUtil.e("NetService","sendQueryAllGroups33333 watch = " + watchdata.getEid());
        boolean watchChanged = NetService.getApp(owner.netService).getBoolValue("is_watch_change", false);
        if ((owner.mode != 0) && (!watchChanged)){
            // The listener gets watchChanged, which is always false on this branch because the
            // condition requires !watchChanged.
            DialogUtil.ShowCustomSingleTopSystemDialog(owner.netService.getApplicationContext(), owner.netService.getString(R.string.watch_add_admin_ask), owner.netService.getString(R.string.watch_added_by_admin, watchdata.getNickname()), Gravity.START, null, null, new WatchBindClickListener(this, watchChanged), owner.netService.getText(R.string.sure).toString());
        }
    }
}
