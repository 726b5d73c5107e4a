/*
 * Shows a full-width dialog pinned to the bottom of the screen, where the user scrolls a picker of
 * evenly spaced integers and gets the chosen one back as a string. The constructor builds the list
 * from min, max and interval, sets the title and wires OK and Cancel to a ValueListener.
 * setListener must be called before either button is tapped. OK passes on the last picked or
 * initial value, and both buttons close the dialog.
 */
package com.evdevan.xun.health.heartratesetting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.PickerView;

import java.util.ArrayList;
import java.util.List;

public class LimitSettingDialog extends Dialog {

    /**
     * Last picked text with spaces removed; seeded from initValue when one is given, otherwise
     * null until the picker reports a selection.
     */
    private String value;
    private ValueListener listener;

    public LimitSettingDialog(@NonNull Context context,
                              String title,
                              int min,
                              int max,
                              int interval,
                              String initValue) {
        super(context);
        setContentView(R.layout.limmit_setting_layout);
        // A transparent window background lets only the layout's own drawing show, not the default
        // dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvTitle = findViewById(R.id.limit_setting_dlg_title);
        tvTitle.setText(title);
        Button btnCancel = findViewById(R.id.limit_setting_dlg_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
        Button btnOK = findViewById(R.id.limit_setting_dlg_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValueSelected(value);
                dismiss();
            }
        });

        PickerView pickerView = findViewById(R.id.limit_setting_dlg_picker);
        final List<String> values = new ArrayList<>();
            // max is included only when it falls on a step: min 100, max 150, interval 10 gives
            // 100, 110, 120, 130, 140, 150. interval must be positive or the loop never ends.
            for(int value = min;value<=max;value+=interval){
                values.add(String.valueOf(value));
            }

        pickerView.setSelectTextColor(-30650);
        pickerView.setData(values);
        pickerView.setmTextSizeMeasure(6);
        pickerView.setMarginAlphaValue((float) 2.6);
        pickerView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                // Spaces are stripped so callers can hand the text straight to Integer.parseInt.
                value = text.replace(" ","");
                LogUtil.e("limitSettingDlg select value = "+value);
            }
        });
        // A null or empty initValue leaves the picker at its own starting position and value
        // unset.
        if (initValue != null && !(initValue.equals(""))){
            pickerView.setSelected(initValue);
            value = initValue;
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the dialog span the screen along its lower
        // edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface ValueListener{
        void onValueSelected(String value);
        void onCancel();
    }

    public void setListener(ValueListener listener){
        this.listener = listener;
    }
}
