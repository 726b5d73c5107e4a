/*
 * Receives the answer from the trace authorisation dialog. When the user agrees, it starts the map
 * function held back by the owning TraceAuthListener, using that listener's fragment and position.
 */
package com.evdevan.xun.fragment;

import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;

class TraceDialogClickListener implements PersonalAuth.DialogClickListener {
    final TraceAuthListener listener;

    TraceDialogClickListener(TraceAuthListener authListener) {
        this.listener = authListener;
    }

    @Override
    public void onClick(int dialogId) {
        // Only value 1 counts as consent; every other value is logged as a refusal.
        if (dialogId == 1) {
            MapFctFragment.startFunction(listener.fragment, listener.position);
        } else {
            LogUtil.d("用户拒绝轨迹权限");
        }
    }
}
