/*
 * Shows a bottom edit dialog for the holiday name when its row is tapped, prefilled with the
 * current holiday id when one exists. Confirming goes to HolidayNameEditCallback, which validates
 * and stores the name.
 */
package com.evdevan.xun.holidaySafe;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;

class HolidayNameEditListener implements  View.OnClickListener{
    HolidaySafeSettingActivity activity;
    TextView view;

    HolidayNameEditListener(HolidaySafeSettingActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        BottomEditDialog dialog = new BottomEditDialog(activity, activity.getString(R.string.set_holiday_name),
                BottomEditDialog.TYPE.TYPE_CHAR, activity.getString(R.string.input_holiday_name), activity.getResources().getDrawable(R.drawable.editext_bg),
                true, false, 16, activity.getString(R.string.cancel), activity.getString(R.string.ok),
                null, true, 8);
        if(!TextUtils.isEmpty(activity.holidayBean.getHolidayId())) {
            dialog.setEditText(activity.holidayBean.getHolidayId());
        }
        dialog.setConfirmCallback(new HolidayNameEditCallback(this, dialog));
        // The right-hand image clears the text and hides itself; the lambda returns null as its
        // Kotlin Unit result.
        dialog.setRightImgCallback( () -> {
            dialog.setEditText("");
            dialog.setCloseVisibility(false);
            return null;
        });
        dialog.show();
    }
}
