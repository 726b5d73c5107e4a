/*
 * Span-click handler passed to the M4A download dialog that TrackItemClickListener builds; its
 * ClickableSpan callback takes no action.
 */
package com.evdevan.xun.activitys;

import com.evdevan.xun.utils.DialogUtil;

class M4aDialogSpanListener implements DialogUtil.OnCustomDialogSpanClickListenr {
    final TrackItemClickListener itemListener;

    M4aDialogSpanListener(TrackItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void ClickableSpan() {
    }
}
