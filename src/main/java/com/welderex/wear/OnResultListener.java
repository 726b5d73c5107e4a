package com.welderex.wear;

import android.content.Intent;
import android.view.View;

/**
 * A list row's answer to its screen: the clicked view and the intent to hand back (null: nothing
 * chosen).
 */
public interface OnResultListener {
    void onResult(View v, Intent intent);
}
