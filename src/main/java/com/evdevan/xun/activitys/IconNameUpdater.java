/*
 * Applies the name and icon query response on the UI thread. It passes the response's data array,
 * the callback's placeholder beans and the activity's appUsageList to
 * FlowStatUtil.getIconAndNameByNewInface. The result is shown only if the list is non-empty.
 */
package com.evdevan.xun.activitys;

import com.evdevan.xun.utils.FlowStatUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

class IconNameUpdater implements Runnable {
    final AppUsageResponseCallback callback;
    final JSONObject response;
    IconNameUpdater(AppUsageResponseCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        JSONArray dataList = (JSONArray) response.get("data");
        FlowStatUtil.getIconAndNameByNewInface(dataList, callback.list,
                callback.activity.appUsageList);
        // An empty list leaves the loading view in place instead of switching to the list and
        // empty view.
        if (!callback.activity.appUsageList.isEmpty()) {
            callback.activity.setContentVisible(true);
            callback.activity.adapter.notifyDataSetChanged();
        }
    }
}
