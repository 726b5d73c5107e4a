/*
 * A sheet dialog built on BaseSheet whose listener adds confirm, cancel and dismiss callbacks; the
 * listener routes the generic onAction callback to onCancel after casting the sheet back to
 * ActionSheet.
 */
package com.welderex.wear;

import android.content.Context;

public class ActionSheet extends BaseSheet {

    public static abstract class ActionListener implements BaseSheet.Listener {
        public abstract boolean onConfirm(ActionSheet dialog);
        public abstract boolean onCancel(ActionSheet dialog);
        public abstract void onDismiss(ActionSheet dialog);

        // Forwards to onCancel and always reports the event as handled.
        public boolean onAction(BaseSheet dialog) {
            onCancel((ActionSheet) dialog);
            return true;
        }
    }

    public ActionSheet(Context context, ActionListener listener) {
        super(context, listener);
    }
}
