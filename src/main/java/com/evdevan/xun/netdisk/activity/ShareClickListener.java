/*
 * Handles the popup's share choice. It closes the popup and, if the cached image file exists,
 * starts a send intent carrying a Uri for it from ImageUtil; otherwise it shows the
 * image-not-exist toast.
 */
package com.evdevan.xun.netdisk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.ImageUtil;

class ShareClickListener implements View.OnClickListener {
    final ImageLongClickListener listener;

    ShareClickListener(ImageLongClickListener imageLongClickListener) {
        this.listener = imageLongClickListener;
    }

    public void onClick(View v) {
        XiaomiNetdiskImageActivity owner = this.listener.adapter.getOwner();
        Activity activity = this.listener.adapter.getActivity();
        XiaomiNetdiskImageActivity.getDialog(owner).dismiss();
        if (this.listener.file.exists()) {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/*");
            shareIntent.addFlags(268435456);
            shareIntent.putExtra("android.intent.extra.STREAM", ImageUtil.getUriFromFile(activity, this.listener.file));
            shareIntent.addFlags(1);
            activity.startActivity(shareIntent);
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.image_not_exist), 0).show();
    }
}
