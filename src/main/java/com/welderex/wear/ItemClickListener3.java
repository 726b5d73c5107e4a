package com.welderex.wear;

import android.view.View;

/**
 * A tap on a list row (or a button in it) at position.
 */
public interface ItemClickListener3 {
    void onItemClick(View view, int position);
}
