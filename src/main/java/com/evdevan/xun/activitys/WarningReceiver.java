package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xun.beans.WarningInfo;

import java.util.ArrayList;

/**
 * A power, SOS or family change warning came in: the list shows the focus watch's warnings anew.
 */
class WarningReceiver extends BroadcastReceiver {
    private final WarningMessageActivity activity;

    WarningReceiver(WarningMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.warnings = (ArrayList<WarningInfo>) activity.app.getWarningMap()
                .get(activity.app.getCurUser().getFocusWatch().getFamilyId());
        activity.adapter.setWarnings(activity.warnings);
    }
}
