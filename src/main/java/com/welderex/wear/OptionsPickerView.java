/*
 * Shows a popup with a wheel picker of items of type T, built from a MapOptions bundle of layout,
 * style and listener settings. The constructor stores the options before initView, which reads
 * them throughout to inflate the layout, wire the buttons and configure the wheel. Tapping submit
 * passes the first selected index to the options' select listener. Each tagged button click then
 * dismisses the popup.
 */
package com.welderex.wear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public final class OptionsPickerView<T> extends PickerPopup implements View.OnClickListener {
    private WheelPicker<T> pickerView;

    private void initView(Context context)
    {
        initCommonViews();
        initListeners();
        initContentLayout();
        // Without a custom view listener, the default layout's submit and cancel buttons get the
        // String tags that onClick reads, along with fixed texts, colors and sizes. With a custom
        // listener, the inflated view is handed to that listener to set up instead.
        if (options.viewClickListener == null) {
            LayoutInflater.from(context).inflate(options.layoutRes, contentView);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
            RelativeLayout rv_topbar = (RelativeLayout) contentView.findViewById(R.id.rv_topbar);
            Button btnSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
            Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
            btnSubmit.setTag("submit");
            btnCancel.setTag("cancel");
            btnSubmit.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            btnSubmit.setText(context.getResources().getString(R.string.pickerview_submit));
            btnCancel.setText(context.getResources().getString(R.string.pickerview_cancel));
            tvTitle.setText("");
            btnSubmit.setTextColor(0xFF057DFF);
            btnCancel.setTextColor(0xFF057DFF);
            tvTitle.setTextColor(0xFF000000);
            rv_topbar.setBackgroundColor(0xFFF5F5F5);
            btnSubmit.setTextSize(17f);
            btnCancel.setTextSize(17f);
            tvTitle.setTextSize(18);
        } else {
            options.viewClickListener.onViewClick(LayoutInflater.from(context).inflate(options.layoutRes, contentView));
        }
        // Both branches inflate options.layoutRes, so that layout must contain an
        // R.id.optionspicker LinearLayout to host the wheel.
        LinearLayout optionspicker = (LinearLayout) contentView.findViewById(R.id.optionspicker);
        optionspicker.setBackgroundColor(0xFFFFFFFF);
        pickerView = new WheelPicker<>(optionspicker, options.pickerType);
        pickerView.setTextSize(options.textSize);
        pickerView.setCyclic(options.isCyclic);
        pickerView.setup();

        pickerView.resetSelection();
        pickerView.setDefaultSelection();
        pickerView.setItemsVisible(options.itemsVisibleCount);
        initPickerAttrs();
        pickerView.updateLayout();
        pickerView.setDividerType(options.dividerType);
        pickerView.setDividerColor(options.dividerColor);
        pickerView.applyStyle();
        pickerView.setTextColorOut(options.textColorOut);
        pickerView.setTextColorCenter(options.textColorCenter);
    }
    @Override
    public boolean isCancelable() {
        return false;
    }

    public void setPickerData(List<T> data) {
        pickerView.setItems(data);
        if(pickerView != null){
            pickerView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag decides the action: only submit notifies the listener, and every click
        // dismisses.
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            notifySubmit();
        }
        dismiss();
    }

    public void notifySubmit() {
        if (options.optionsSelectListener != null) {
            // Only the first entry of the selected indexes is reported; with no listener, nothing
            // is read.
            int[] optionsCurrentItems = pickerView.getSelectedIndexes();
            options.optionsSelectListener.onOptionsSelect(optionsCurrentItems[0]);
        }
    }
    public OptionsPickerView(MapOptions options) {
        super(options.context);
        // Assigned before initView because every setup step reads options.
        this.options = options;
        initView(options.context);
    }

}
