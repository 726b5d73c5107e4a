/*
 * Kotlin no-argument callback used as a confirm action; invoking it only dismisses the dialog
 * passed to the constructor.
 */
package com.evdevan.xun;

import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class DismissDialogCallback implements Function0<Unit> {
    final UpdateHintRunnable runnable;
    final XunBottomNormalDialog dialog;

    DismissDialogCallback(UpdateHintRunnable runnable,XunBottomNormalDialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }
    @Override
    public Unit invoke() {
        dialog.dismiss();
        return null;
    }
}
