/*
 * View helpers that use the global application from the utilcode library instead of a passed
 * context.
 */
package com.welderex.wear;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

public class ViewUtils {
    public static boolean isLayoutRtl() {
        // Only the first locale in the configuration decides the direction.
        int direction = TextUtils.getLayoutDirectionFromLocale(com.blankj.utilcode.util.Utils.getApp().getResources().getConfiguration().getLocales().get(0));
        return direction == View.LAYOUT_DIRECTION_RTL;
    }

    public static View inflateLayout(@LayoutRes int id) {
        // Inflated with a null parent, so nothing is attached and the root element's layout
        // parameters are not applied.
        return ((LayoutInflater) com.blankj.utilcode.util.Utils.getApp()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(id, null);
    }
}
