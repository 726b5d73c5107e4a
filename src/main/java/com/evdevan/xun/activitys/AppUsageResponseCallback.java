/*
 * Receives the OkHttp reply to the name and icon query sent by
 * AppUsageFlowActivity.handleAppUsageData. It keeps the placeholder AppUsageBean list built for
 * that request. On a JSON object reply with a numeric code of 1, it posts an IconNameUpdater to
 * the activity's UI thread.
 */
package com.evdevan.xun.activitys;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AppUsageResponseCallback implements Callback {
    final AppUsageFlowActivity activity;
    /**
     * The placeholder beans, one per app id sent in the request; IconNameUpdater reads them
     * through this field.
     */
    final ArrayList list;
    AppUsageResponseCallback(AppUsageFlowActivity appUsageFlowActivity, ArrayList list) {
        this.activity = appUsageFlowActivity;
        this.list = list;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Failures are only logged, so the list keeps whatever it showed before, often the loading
        // view.
        com.evdevan.xun.utils.LogUtil.e("AppUsageFlowActivity IOException = " + e.toString());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Runs on an OkHttp thread, not the main thread. If the net service is gone or there is no
        // body, the response is closed without any update.
        if (activity.bralalorApp.getNetService() != null && response.body() != null) {
            String mResponse=response.body().string();
            com.evdevan.xun.utils.LogUtil.e("AppUsageFlowActivity mResponse = " + mResponse);
            Object parsed = JSONValue.parse(mResponse);
            // Non-object JSON, a missing code or a non-numeric code ends the callback with no UI
            // change.
            if (!(parsed instanceof JSONObject)) {
                return;
            }
            JSONObject result = (JSONObject) parsed;
            Object codeValue = result.get("code");
            if (!(codeValue instanceof Number)) {
                return;
            }
            int code = ((Number) codeValue).intValue();
            if (code == 1) {
                try {
                    // Adapter and view changes must run on the main thread, hence runOnUiThread
                    // rather than updating here.
                    activity.runOnUiThread(new IconNameUpdater(this, result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            response.close();
        }
    }
}
