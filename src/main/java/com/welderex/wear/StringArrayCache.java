/*
 * Loads the trunk and branch string arrays from resources once into static fields.
 */
package com.welderex.wear;

import android.content.Context;

import com.haibin.calendarview.R;

public final class StringArrayCache {

    private static String[] trunkStrings;

    private static String[] branchStrings;

    public static void init(Context context) {
        // Only trunkStrings is checked, so every init after a successful one returns at once. No
        // lock guards concurrent first calls.
        if (trunkStrings != null) {
            return;
        }
        trunkStrings = context.getResources().getStringArray(R.array.trunk_string_array);
        branchStrings = context.getResources().getStringArray(R.array.branch_string_array);
    }
}
