/*
 * Handles clicks on an area registered under areaKey by logging the click and passing the view to
 * the given listener. Without a listener, the click is only logged.
 */
package com.welderex.wear;

import android.view.View;

public class SkipAreaClickHandler extends ClickableArea {
    public final SkipClickListener clickListener; // 点击事件
    public SkipAreaClickHandler(final SkipAreaHost host,
                                final String areaKey,
                                final SkipClickListener clickListener) {
        super(areaKey);
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final View view) {
        AppLogger2.b("click sdkSkipArea");
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

}
