/*
 * Acts on the sport-consent dialog's choice for a sport entry tapped on the health monitor page,
 * and opens the requested screen only when the user agreed.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evdevan.xun.healthV3.activitys.HealthSummaryDayActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportEntryActivity;
import com.evdevan.xun.sportsV3.activitys.SportsRecordActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;

class SportAuthDialogListener implements PersonalAuth.DialogClickListener {
    /**
     * Supplies the fragment, the entry type and the result launcher captured when the tap started
     * the query.
     */
    final SportAuthListener listener;

    SportAuthDialogListener(SportAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(int result) {
        FragmentActivity activity = listener.fragment.getActivity();
        if (activity == null || !listener.fragment.isAdded()) {
            LogUtil.e("SportSummaryFragment: Fragment not attached to activity in dialog callback");
            return;
        }
        // Type 1 goes through the launcher so a RESULT_OK return can reload data, and opens
        // nothing when no launcher was given; types 2 and 3 start directly and report no result.
        if (result == 1) {
            switch (listener.type) {
                case 1:
                    Intent intent = new Intent(activity, HealthSummaryDayActivity.class);
                    if (listener.launcher != null) {
                        listener.launcher.launch(intent);
                    }
                    break;
                case 2:
                    listener.fragment.startActivity(new Intent(activity, SportsRecordActivity.class));
                    break;
                case 3:
                    listener.fragment.startActivity(new Intent(activity, SportReportEntryActivity.class));
                    break;
            }
        }
    }
}
