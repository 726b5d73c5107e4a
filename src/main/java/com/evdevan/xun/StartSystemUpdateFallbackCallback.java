/*
 * Confirm callback set on the dialog built for updateType 1. It starts the system update screen
 * with the runnable's activity and update info and argument 0, then dismisses its dialog.
 */
package com.evdevan.xun;

import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class StartSystemUpdateFallbackCallback implements Function0<Unit> {
    final UpdateHintRunnable runnable;
    final XunBottomNormalDialog dialog;

    StartSystemUpdateFallbackCallback(UpdateHintRunnable runnable,XunBottomNormalDialog dialog) {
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
