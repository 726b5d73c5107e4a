package com.welderex.wear;

import android.view.View;

/**
 * Click and long click on an item of a list or a row view, with the item's position.
 */
public interface ItemClickListener2 {
    void onItemClick(View view, int position);

    default void onItemLongClick(View view, int position) {
    }
}
