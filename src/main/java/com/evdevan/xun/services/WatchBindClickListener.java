/*
 * Handles the button of the dialog raised by FocusWatchRunnable and opens one of two setup screens
 * for the watch held in runnable.owner.eid. If mode is nonzero or watchChanged is false, it opens
 * AddCallMemberActivity with the current user's eid and clears the admin bind flag. Otherwise it
 * opens XunWatchFirstSetActivity and sets that flag.
 */
package com.evdevan.xun.services;

import android.content.Intent;
import android.view.View;

import com.welderex.wear.DialogClickListener;
import com.evdevan.xun.activitys.AddCallMemberActivity;
import com.evdevan.xun.activitys.XunWatchFirstSetActivity;

class WatchBindClickListener implements DialogClickListener {
    final FocusWatchRunnable runnable;
    final boolean watchChanged;

    WatchBindClickListener(FocusWatchRunnable runnable, boolean watchChanged) {
        this.runnable = runnable;
        this.watchChanged = watchChanged;
    }

    @Override
    public void onClick(View view) {
        // A listener built by FocusWatchRunnable always carries watchChanged false, so this branch
        // is taken; the else branch needs mode 0 and watchChanged true.
        if ((runnable.owner.mode != 0 ) || (!watchChanged)) {
            String eid = NetService.getApp(runnable.owner.netService).getCurUser().getEid();
            // When the current user has no eid, the stored "login_eid" value is used instead and
            // copied onto the user, so later reads find it directly.
            if (eid == null) {
                eid = NetService.getApp(runnable.owner.netService).getStringValue("login_eid", "");
                if (eid != null)
                    NetService.getApp(runnable.owner.netService).getCurUser().setEid(eid);

            }
            Intent intent1 = new Intent(runnable.owner.netService.getApplicationContext(), AddCallMemberActivity.class);
            intent1.putExtra("watch_id", runnable.owner.eid);
            intent1.putExtra("contactsType", 0);
            intent1.putExtra("eid", eid);
            intent1.putExtra("isBind", true);
            intent1.putExtra("isShowFamily", true);
            // The activity is started from the service's context rather than from an activity, and
            // this flag value goes with that start.
            intent1.setFlags(268435456);
            runnable.owner.netService.startActivity(intent1);
            NetService.getApp(runnable.owner.netService).setAdminBindFlag(false);
        } else {
            Intent intentFirstSetWatch = new Intent(runnable.owner.netService.getApplicationContext(), XunWatchFirstSetActivity.class);
            intentFirstSetWatch.setFlags(268435456);
            intentFirstSetWatch.putExtra("EID", runnable.owner.eid);
            runnable.owner.netService.startActivity(intentFirstSetWatch);
            NetService.getApp(runnable.owner.netService).setAdminBindFlag(true);
        }
    }
}
