/*
 * Confirm callback for the upgrade dialog. It opens the system update screen through the
 * runnable's app, activity and update info with a final argument of 0, then dismisses its dialog.
 */
package com.evdevan.xun;

import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class StartSystemUpdateCallback implements Function0<Unit> {
    final UpdateHintRunnable runnable;
    final XunBottomNormalDialog dialog;

    StartSystemUpdateCallback(UpdateHintRunnable runnable,XunBottomNormalDialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }
    @Override
    public Unit invoke() {
        runnable.app.startSystemUpdateActivity(runnable.activity, runnable.updateInfo, 0);
        dialog.dismiss();
        return null;
    }
}
