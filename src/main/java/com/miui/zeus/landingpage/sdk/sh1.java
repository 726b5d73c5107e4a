package com.miui.zeus.landingpage.sdk;

import android.view.View;

/**
 * Click (a) and long click (b) on a row of a pen time list, with the row's position.
 */
public interface sh1 {
    void a(View view, int position);

    void b(View view, int position);
}
