/*
 * Handles the cloud reply to the heart-protection query started when a health card is tapped. It
 * either opens the matching detail screen or asks for consent. When the stored authorisation is
 * still missing, an admin of the focused watch gets the consent dialog, whose choice comes back
 * through HeartProtectionDialogListener holding this object; anyone else gets a notice dialog.
 * Detail screens open through the fragment's result launcher, so a RESULT_OK return reloads the
 * page.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.healthV3.brain.BrainMainActivity;
import com.evdevan.xun.healthV3.emotion.EmotionMainActivity;
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.pressure.PressureMainActivity;
import com.evdevan.xun.healthV3.settings.SettingMainActivity;
import com.evdevan.xun.healthV3.sight.SightMainActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;

/**
 * A new instance is made for each tap, so type stays fixed through the query and any dialog that
 * follows it.
 */
class HeartProtectionAuthListener implements PersonalAuth.AuthResultListener {
    final NewHealthMonitorFragment fragment;
    final BralalorApp app;
    /**
     * Detail screen code from the tapped card, 1 to 7; any other value makes onResult open nothing
     * once authorised.
     */
    final int type;

    HeartProtectionAuthListener(NewHealthMonitorFragment fragment, BralalorApp app, int type) {
        this.fragment = fragment;
        this.app = app;
        this.type = type;
    }

    @Override
    public void onResult(int result, String reason) {
        FragmentActivity activity = fragment.getActivity();
        // The cloud reply can arrive after the fragment has left its activity, and the dialog or
        // launch below needs a live one.
        if (activity == null || !fragment.isAdded()) {
            LogUtil.e("HealthMonitorFragment: Fragment not attached to activity, skipping auth result");
            return;
        }
        // Authorisation is read from PersonalAuth after the round trip rather than taken from
        // result.
        if (!PersonalAuth.isHeartProtectionAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
            if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                NewHealthMonitorFragment.openHeartProtectionAuthDialog(fragment, activity, new HeartProtectionDialogListener(this));
            } else {
                PersonalAuth.showHeartProtectionAuthorisedNotAdminDialog(activity,app,false);
            }
        } else {
            Intent intent = null;
            // Each case builds an explicit intent for one detail activity, for example type 2
            // opens OxygenMainActivity; the fragment's launcher is used so its callback can reload
            // data on return.
            switch (type) {
                case 1:
                    intent = new Intent(activity, HeartRateMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(fragment).launch(intent);
                    break;
                case 2:
                    intent = new Intent(activity, OxygenMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(fragment).launch(intent);
                    break;
                case 3:
                    intent = new Intent(activity, SightMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(fragment).launch(intent);
                    break;
                case 4:
                    intent = new Intent(activity, BrainMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(fragment).launch(intent);
                    break;
                case 5:
                    intent = new Intent(activity, PressureMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(fragment).launch(intent);
                    break;
                case 6:
                    intent = new Intent(activity, EmotionMainActivity.class);

                    NewHealthMonitorFragment.getActivityLauncher(fragment).launch(intent);
                    break;
                case 7:
                    intent = new Intent(activity, SettingMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(fragment).launch(intent);
                    break;
            }
        }
    }
}
