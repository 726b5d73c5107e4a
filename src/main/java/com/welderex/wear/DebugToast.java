package com.welderex.wear;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the card screens' debug results.
 */
public class DebugToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
