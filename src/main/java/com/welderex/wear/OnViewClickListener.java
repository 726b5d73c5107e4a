/*
 * Callback that is passed the View that was clicked.
 */
package com.welderex.wear;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View v);
}
