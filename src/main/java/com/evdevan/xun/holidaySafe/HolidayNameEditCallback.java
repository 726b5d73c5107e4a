/*
 * Handles confirmation of the holiday-name edit dialog. The input is trimmed; if nothing remains,
 * a toast asks for a name and the dialog stays open. Otherwise the name is stored as the bean's
 * holiday id, shown in the row, and the dialog is dismissed.
 */
package com.evdevan.xun.holidaySafe;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class HolidayNameEditCallback implements Function1<String, Unit> {
    final HolidayNameEditListener listener;

    final BottomEditDialog dialog;

    HolidayNameEditCallback(HolidayNameEditListener listener, BottomEditDialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(String s) {
        String holidayName = s.trim();
        if (holidayName.length() < 1) {
            ToastUtil3.showToast(listener.activity, listener.activity.getString(R.string.input_holiday_name));
            return null;
        } else {
            listener.activity.holidayBean.setHolidayId(holidayName);
            listener.view.setText(listener.activity.holidayBean.getHolidayId() );
        }
        dialog.dismiss();
        return null;
    }
}
