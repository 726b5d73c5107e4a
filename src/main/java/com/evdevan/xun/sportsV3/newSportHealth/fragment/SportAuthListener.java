/*
 * Handles the cloud reply to a sport-authorisation query started from the health monitor page.
 * Without stored authorisation, an admin of the focused watch gets the consent dialog, whose
 * answer returns through SportAuthDialogListener, and anyone else gets a notice. With it, the
 * screen chosen by type opens at once.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.healthV3.activitys.HealthSummaryDayActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportEntryActivity;
import com.evdevan.xun.sportsV3.activitys.SportsRecordActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;

class SportAuthListener implements PersonalAuth.AuthResultListener {
    final NewHealthMonitorFragment fragment;
    final BralalorApp app;
    final int type;
    /**
     * Launcher whose callback reloads health data on RESULT_OK; when null, type 1 opens nothing.
     */
    final ActivityResultLauncher<Intent> launcher;

    SportAuthListener(NewHealthMonitorFragment fragment, BralalorApp app, int type, ActivityResultLauncher<Intent> launcher) {
        this.fragment = fragment;
        this.app = app;
        this.type = type;
        this.launcher = launcher;
    }

    @Override
    public void onResult(int result, String reason) {
        FragmentActivity activity = fragment.getActivity();
        // The reply may arrive after the fragment detached, so nothing is shown without a live
        // activity.
        if (activity == null || !fragment.isAdded()) {
            LogUtil.e("SportSummaryFragment: Fragment not attached to activity, skipping auth result");
            return;
        }
        if (!PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
            if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                PersonalAuth.showSportAuthorisedDialog(activity, app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new SportAuthDialogListener(this));
            } else {
                PersonalAuth.showSportAuthorisedNotAdminDialog(activity,app,false);
            }
        } else {
            // The fragment's sport card passes type 1, which opens the day summary through the
            // launcher; types 2 and 3 use startActivity and give no result back.
            switch (type) {
                case 1:
                    Intent intent = new Intent(activity, HealthSummaryDayActivity.class);
                    if (launcher != null) {
                        launcher.launch(intent);
                    }
                    break;
                case 2:
                    fragment.startActivity(new Intent(activity, SportsRecordActivity.class));
                    break;
                case 3:
                    fragment.startActivity(new Intent(activity, SportReportEntryActivity.class));
                    break;
            }
        }
    }
}
