/*
 * Builds a bottom dialog about a watch update on the given activity and shows it only when
 * isTimeout is set. updateType chooses between two upgrade dialogs that differ in title and
 * confirm callback, and type 1 also marks the hint as shown. When both the bluetooth and e2e
 * update switches are off, a third dialog with sure and know buttons replaces that choice and only
 * dismisses itself. Each dialog lists itemText as its single item, and the callback classes read
 * app, activity and updateInfo from these fields.
 */
package com.evdevan.xun;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.beans.WatchUpDateInfo;
import com.evdevan.xun.utils.LogUtil;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import java.util.ArrayList;
import java.util.List;

class UpdateHintRunnable implements Runnable
{
    final Activity activity;
    final String hintTitle;
    final boolean isTimeout;
    final String itemText;
    final BralalorApp app;
    final String systemTitle;
    final WatchUpDateInfo updateInfo;
    final int updateType;
    final String forcedTitle;

    public void run()
    {
        // Returns before building anything when the activity is closing or destroyed, because
        // every dialog is attached to it through a cast to AppCompatActivity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        XunBottomNormalDialog watch_update_dialog = null;
        // Any type other than 1 gets the hint title and a StartSystemUpdateCallback.
        if (updateType != 1) {
            watch_update_dialog = new
                    XunBottomNormalDialog((AppCompatActivity) activity, hintTitle, null, false,
                    16f,app.getString(R.string.btn_upgrade_immediate_upgrade),app.getString(R.string.btn_cancel));
            watch_update_dialog.setSubtitleVisible(false);
            watch_update_dialog.setItemHintVisible(false);
            watch_update_dialog.setIconVisible(false);
            List<XunBottomNormalDialog.DialogItem> dialogItems = new ArrayList<>();
            dialogItems.add(new XunBottomNormalDialog.DialogItem(itemText, null));
            watch_update_dialog.setItems(dialogItems);
            watch_update_dialog.setConfirmCallback(new StartSystemUpdateCallback(this, watch_update_dialog));
        } else {
            XunBottomNormalDialog watchUpdateDialog = new
                    XunBottomNormalDialog((AppCompatActivity) activity, systemTitle, null, false,
                    16f,app.getString(R.string.btn_upgrade_immediate_upgrade),app.getString(R.string.btn_cancel));
            watchUpdateDialog.setSubtitleVisible(false);
            watchUpdateDialog.setItemHintVisible(false);
            watchUpdateDialog.setIconVisible(false);
            List<XunBottomNormalDialog.DialogItem> dialogItems = new ArrayList<>();
            dialogItems.add(new XunBottomNormalDialog.DialogItem(itemText, null));
            watchUpdateDialog.setItems(dialogItems);
            watchUpdateDialog.setConfirmCallback(new StartSystemUpdateFallbackCallback(this, watchUpdateDialog));
            // Only the type-1 branch records the hint as shown, and it does so while building,
            // even if isTimeout later keeps every dialog hidden.
            app.markUpdateHintShown();
            watch_update_dialog = watchUpdateDialog;
        }

        // The settings override the type choice: with both switches off, the dialog built above is
        // replaced; for example, type 1 with both off still calls markUpdateHintShown but shows
        // the forced dialog.
        if (!app.getSettings().getSwitch_bluetooth_update() && !app.getSettings().getSwitch_e2e_update()) {
            XunBottomNormalDialog forcedUpdateDialog = new
                    XunBottomNormalDialog((AppCompatActivity) activity, forcedTitle, null, false,
                    16f,this.activity.getText(R.string.sure).toString(),this.activity.getText(R.string.know).toString());
            forcedUpdateDialog.setSubtitleVisible(false);
            forcedUpdateDialog.setItemHintVisible(false);
            forcedUpdateDialog.setIconVisible(false);
            List<XunBottomNormalDialog.DialogItem> dialogItems = new ArrayList<>();
            dialogItems.add(new XunBottomNormalDialog.DialogItem(itemText, null));
            forcedUpdateDialog.setItems(dialogItems);
            forcedUpdateDialog.setConfirmCallback(new DismissDialogCallback(this, forcedUpdateDialog));
            watch_update_dialog = forcedUpdateDialog;
        }

        // The activity is checked again just before show; with isTimeout false nothing is shown
        // and only a debug line is logged.
        if (isTimeout) {
            if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                watch_update_dialog.show();
            }
        } else {
            LogUtil.d("BralalorApp  Watch update hint not timeout");
        }
    }

    /**
     * Argument order: updateType, the hint title, the item text, the update info, the system
     * title, the forced title, isTimeout.
     */
    UpdateHintRunnable(BralalorApp bralalorApp, Activity activity, int updateType, String hintTitle, String itemText, WatchUpDateInfo watchUpDateInfo, String systemTitle, String forcedTitle, boolean isTimeout) {
        this.app = bralalorApp;
        this.activity = activity;
        this.updateType = updateType;
        this.hintTitle = hintTitle;
        this.itemText = itemText;
        this.updateInfo = watchUpDateInfo;
        this.systemTitle = systemTitle;
        this.forcedTitle = forcedTitle;
        this.isTimeout = isTimeout;
    }
}
