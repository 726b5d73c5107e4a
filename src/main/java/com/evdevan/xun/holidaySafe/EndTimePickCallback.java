/*
 * Receives the hour and minute chosen in the end-time picker, stores them as "HH:mm" in the
 * activity's shared holiday bean, and shows the stored value in the row's text view; cancelling
 * leaves everything unchanged.
 */
package com.evdevan.xun.holidaySafe;

import androidx.annotation.NonNull;

import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;

class EndTimePickCallback implements PickViewSelectDialog.BtnClick {

    final EndTimePickListener listener;

    EndTimePickCallback(EndTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(@NonNull String s, @NonNull String s1, @NonNull String s2) {
        String result = s + ":" + s1;
        listener.activity.holidayBean.setEndDate(result);
        listener.view.setText(listener.activity.holidayBean.getEndDate());
    }
}
