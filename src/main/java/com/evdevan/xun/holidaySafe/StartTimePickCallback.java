/*
 * Receives the hour and minute chosen in the start-time picker, joins them as "HH:mm" into the
 * shared holiday bean's start date, and refreshes the start-time row; cancelling leaves everything
 * unchanged.
 */
package com.evdevan.xun.holidaySafe;

import androidx.annotation.NonNull;

import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;

class StartTimePickCallback implements PickViewSelectDialog.BtnClick {

    final StartTimePickListener listener;

    StartTimePickCallback(StartTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(@NonNull String s, @NonNull String s1, @NonNull String s2) {
        String result = s + ":" + s1;
        listener.activity.holidayBean.setStartDate(result);
        listener.view.setText(listener.activity.holidayBean.getStartDate());
    }
}
