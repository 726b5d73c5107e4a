package com.welderex.wear;

import android.view.View;

/**
 * A tap on an item of a grouped list (the net disk's pictures by date): the group and the item
 * within it.
 */
public interface ItemClickListener {
    void onItemClick(View view, int group, int position);
}
