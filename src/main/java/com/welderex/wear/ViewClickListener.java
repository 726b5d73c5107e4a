/*
 * Callback interface that hands the clicked View and its position to an implementer.
 */
package com.welderex.wear;

import android.view.View;

public interface ViewClickListener {
    void onItemClick(View view, int position);
}
