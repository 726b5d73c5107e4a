package com.miui.zeus.landingpage.sdk;

import android.view.View;

/**
 * Click (onRowClick) and long click (onRowLongClick) on a row of a pen time list, with the row's position.
 */
public interface OnRowClickListener {
    void onRowClick(View view, int position);

    void onRowLongClick(View view, int position);
}
