/*
 * Long-pressing an image page opens a share and save popup built from the adapter, the page's
 * cached file and its inflated view. The popup is centred on that view's head_show_ll child.
 */
package com.evdevan.xun.netdisk.activity;

import android.view.View;

import com.welderex.wear.CallOptionPopup;
import com.evdevan.xun.R;

import java.io.File;

class ImageLongClickListener implements View.OnLongClickListener {
    final XiaomiNetdiskImageActivity.ImagePagerAdapter2 adapter;
    final File file;
    final View itemView;

    ImageLongClickListener(XiaomiNetdiskImageActivity.ImagePagerAdapter2 imagePagerAdapter2, File file, View photoView) {
        this.adapter = imagePagerAdapter2;
        this.file = file;
        this.itemView = photoView;
    }

    public boolean onLongClick(View v) {
        XiaomiNetdiskImageActivity owner = this.adapter.getOwner();
        // A new popup replaces the stored one on every long press. Both click listeners read it
        // back through getDialog to dismiss it before acting.
        XiaomiNetdiskImageActivity.setDialog(owner, new CallOptionPopup(0, null, this.adapter.getActivity(), new ShareClickListener(this), new SaveClickListener(this)));
        XiaomiNetdiskImageActivity.getDialog(owner).showAtLocation(this.itemView.<View>findViewById(R.id.head_show_ll), 17, 0, 0);
        return false;
    }
}
