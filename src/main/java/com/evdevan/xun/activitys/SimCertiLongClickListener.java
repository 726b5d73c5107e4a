package com.evdevan.xun.activitys;

import android.view.View;

/**
 * A long press on the certification page is consumed: no text selection or copy menu there.
 */
class SimCertiLongClickListener implements View.OnLongClickListener {
    private final SimCertiWebActivity activity;

    SimCertiLongClickListener(SimCertiWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
