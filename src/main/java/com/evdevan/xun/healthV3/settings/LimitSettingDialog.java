/*
 * Shows a picker dialog, anchored to the bottom of the screen at full width, for choosing a number
 * from an evenly stepped range, and passes the choice to a listener the caller supplies. The
 * constructor builds the list of value strings, feeds each picker selection into selectedValue,
 * and can preselect curValue. Confirm reports selectedValue and cancel reports a cancellation, and
 * both then dismiss the dialog. setListener must be called before either button is tapped, because
 * both handlers call the listener directly.
 */
package com.evdevan.xun.healthV3.settings;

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

public class LimitSettingDialog extends Dialog {
    private OnValueSelectListener listener;
    /**
     * Holds the last value the picker reported, with spaces removed, or curValue. It stays null
     * until one of those sets it, and confirm passes it on as it is.
     */
    private String selectedValue;

    public LimitSettingDialog(@NonNull Context context, String dialogTitle, int valueMin, int valueMax, int valueDiff, String curValue) {
        super(context);
        setContentView(R.layout.limit_setting_dialog);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title_text = this.findViewById(R.id.head_text);
        title_text.setText(dialogTitle);
        Button cancel = this.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });

        Button confirm = this.findViewById(R.id.button_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValueSelected(selectedValue);
                dismiss();
            }
        });

        TextView values_unit = this.findViewById(R.id.value_unit);

        PickerView picker = this.findViewById(R.id.pv_tv);
        ArrayList<String> list = new ArrayList<>();
        // Values run from valueMin up to valueMax inclusive in steps of valueDiff, and a step past
        // valueMax is left out. For example, 40, 90 and 20 give "40", "60" and "80".
        for(int i = valueMin; i <= valueMax;i+=valueDiff){
            list.add(String.valueOf(i));
        }
        picker.setSelectTextColor(0xFFFF8846);
        picker.setData(list);
        picker.setmTextSizeMeasure(6);
        picker.setMarginAlphaValue(2.6f);
        picker.setPickerMode(1);
        picker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                // Spaces are removed from the displayed text before it is stored as the result.
                selectedValue = text.replace(" ","");
                LogUtil.e("limitSettingDlg select value = " + selectedValue);
            }
        });
        // Only a non-empty curValue is preselected. It also becomes the result, so confirming
        // without scrolling returns it unchanged.
        if(curValue!=null && !curValue.equals("")){
            picker.setSelected(curValue);
            selectedValue = curValue;
        }

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchors the dialog to the bottom edge and stretches it to the full screen width.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public void setListener(OnValueSelectListener listener) {
        this.listener = listener;
    }

    public interface OnValueSelectListener{
        void onValueSelected(String value);
        void onCancel();
    }
}
