package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "configure APN" link in a bind failure's text: opens the watch's APN setting screen.
 */
class ApnLinkSpan extends ClickableSpan {
    private final Context context;

    ApnLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(new Intent(context, APNConfigActivity.class));
    }
}
