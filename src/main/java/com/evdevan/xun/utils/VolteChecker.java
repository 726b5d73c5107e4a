package com.evdevan.xun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.welderex.wear.ConfirmListener;
import com.welderex.wear.VolteCheckCallback;

/**
 * VoLTE tips for watches whose calls need VoLTE on the phone card (the watch config's
 * ctcc_volte_check): whether to show them once, the tips dialog, and the help page.
 */
public class VolteChecker {

    private static final String VOLTE_HELP_URL = "https://portal.example/index.html#/volteHelp";

    /** Answers true when the focused watch needs the check and the tips were not shown yet. */
    public static void checkVolteTips(BralalorApp app, VolteCheckCallback callback) {
        if (app == null || callback == null) {
            return;
        }
        boolean needCheck = app.getCurUser() != null && app.getCurUser().getFocusWatch() != null
                && app.getCurWatchConfigData() != null
                && app.getCurWatchConfigData().getSwitch_ctcc_volte_check();
        callback.onResult(needCheck && !app.getBoolValue("has_show_volte_tips", false));
    }

    /** The tips with a confirm button (onConfirm) and a close button (onClose). */
    public static void showVolteTipsDialog(Activity activity, String message, ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.volte_tips)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClose();
                    }
                })
                .show();
    }

    /** Opens the page that explains how to switch VoLTE on. */
    public static void showVolteHelper(Context context, BralalorApp app) {
        if (context == null) {
            return;
        }
        WebViewUtil.onNextPage(context, VOLTE_HELP_URL, false);
    }
}
