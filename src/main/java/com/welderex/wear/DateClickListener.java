/*
 * Callback interface that receives a Date together with the clicked item's View.
 */
package com.welderex.wear;

import android.view.View;

import java.util.Date;

public interface DateClickListener {
    void onDateClick(Date date, View itemView);
}
