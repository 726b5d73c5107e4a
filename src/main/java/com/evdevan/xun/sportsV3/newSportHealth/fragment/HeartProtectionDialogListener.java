/*
 * Receives the consent choice from the heart-protection dialog opened by
 * HeartProtectionAuthListener. Only when the user agreed does it open the detail screen that the
 * tap asked for. It reuses the wrapped listener's fragment and type, so each choice resolves the
 * one tap that raised the dialog.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evdevan.xun.healthV3.brain.BrainMainActivity;
import com.evdevan.xun.healthV3.emotion.EmotionMainActivity;
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.pressure.PressureMainActivity;
import com.evdevan.xun.healthV3.settings.SettingMainActivity;
import com.evdevan.xun.healthV3.sight.SightMainActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;

class HeartProtectionDialogListener implements PersonalAuth.DialogClickListener {
    /**
     * Source of the fragment and the detail type; holding the whole listener keeps both tied to
     * the tap that started the dialog.
     */
    final HeartProtectionAuthListener listener;

    HeartProtectionDialogListener(HeartProtectionAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(int result) {
        FragmentActivity activity = listener.fragment.getActivity();
        // The dialog reports only after the cloud accepted the choice, which can be after the
        // fragment detached, so the activity is checked before any intent is built.
        if (activity == null || !listener.fragment.isAdded()) {
            LogUtil.e("HealthMonitorFragment: Fragment not attached to activity in dialog callback");
            return;
        }
        // 1 means the user agreed and the cloud stored it; 0, a refusal, does nothing here.
        // Example: type 5 with result 1 launches PressureMainActivity through the fragment's
        // launcher.
        if (result == 1) {
            Intent intent = null;
            switch (listener.type) {
                case 1:
                    intent = new Intent(activity, HeartRateMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(listener.fragment).launch(intent);
                    break;
                case 2:
                    intent = new Intent(activity, OxygenMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(listener.fragment).launch(intent);
                    break;
                case 3:
                    intent = new Intent(activity, SightMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(listener.fragment).launch(intent);
                    break;
                case 4:
                    intent = new Intent(activity, BrainMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(listener.fragment).launch(intent);
                    break;
                case 5:
                    intent = new Intent(activity, PressureMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(listener.fragment).launch(intent);
                    break;
                case 6:
                    intent = new Intent(activity, EmotionMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(listener.fragment).launch(intent);
                    break;
                case 7:
                    intent = new Intent(activity, SettingMainActivity.class);
                    NewHealthMonitorFragment.getActivityLauncher(listener.fragment).launch(intent);
                    break;
            }
        }
    }
}
