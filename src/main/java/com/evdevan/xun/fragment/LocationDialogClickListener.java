/*
 * Receives the answer from the watch location authorisation dialog. When the user agrees, it
 * starts the map function that the owning LocationAuthListener held back, using that listener's
 * fragment and position.
 */
package com.evdevan.xun.fragment;

import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;

class LocationDialogClickListener implements PersonalAuth.DialogClickListener {
    final LocationAuthListener listener;

    LocationDialogClickListener(LocationAuthListener authListener) {
        this.listener = authListener;
    }

    @Override
    public void onClick(int flag) {
        // Only flag 1 counts as consent; every other value is logged as a refusal.
        if (flag == 1) {
            MapFctFragment.startFunction(this.listener.fragment, this.listener.position);
        } else {
            LogUtil.d("用户拒绝手表位置权限");
        }
    }
}
