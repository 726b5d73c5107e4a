/*
 * Handles the popup's save choice. It closes the popup, logs a stat event, then checks that the
 * cached file exists and has not been saved in this session. It then either saves straight to the
 * gallery or, for admins on MIUI who have not chosen never-remind, shows the options dialog first.
 */
package com.evdevan.xun.netdisk.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.BaiDuStatCollect;

class SaveClickListener implements View.OnClickListener {
    final ImageLongClickListener listener;

    SaveClickListener(ImageLongClickListener imageLongClickListener) {
        this.listener = imageLongClickListener;
    }

    public void onClick(View v) {
        XiaomiNetdiskImageActivity owner = this.listener.adapter.getOwner();
        Activity activity = this.listener.adapter.getActivity();
        XiaomiNetdiskImageActivity.getDialog(owner).dismiss();
        BaiDuStatCollect.onBaiDuStatHandlerById(owner, 50);
        if (this.listener.file.exists()) {
            // A missing entry and a false entry both mean not yet saved. Only a successful
            // saveToGallery stores true, so a failed save can be tried again.
            if (XiaomiNetdiskImageActivity.getSavedFiles(owner).get(this.listener.file.getName()) == null || !((Boolean) XiaomiNetdiskImageActivity.getSavedFiles(owner).get(this.listener.file.getName())).booleanValue()) {
                // The flag is reread from the app value each time, so a never-remind choice
                // persisted earlier takes effect here.
                XiaomiNetdiskImageActivity.setDoubleImageTips(owner, XiaomiNetdiskImageActivity.getApp(owner).getBoolValue("double_image_tips", false));
                // The save runs directly unless all three hold: admin, MIUI and flag false.
                if (!XiaomiNetdiskImageActivity.isAdmin(owner) || !AndroidUtil.isMIUI(XiaomiNetdiskImageActivity.getApp(owner)) || XiaomiNetdiskImageActivity.isDoubleImageTips(owner)) {
                    this.listener.adapter.saveImage(this.listener.file);
                    return;
                }
                BaiDuStatCollect.onBaiDuStatHandlerById(owner, 51);
                this.listener.adapter.showOptions(this.listener.file);
                return;
            }
            Toast.makeText(activity, activity.getString(R.string.image_downloaded), 0).show();
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.image_not_exist), 0).show();
    }
}
