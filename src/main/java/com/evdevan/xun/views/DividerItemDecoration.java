package com.evdevan.xun.views;

import android.content.Context;

/**
 * The divider drawn between the rows of a list, horizontal or vertical as asked: the theme's
 * list divider, as RecyclerView's own decoration draws it.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
