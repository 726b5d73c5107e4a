package com.evdevan.xun.cdb.bind.region;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Picks a province and one of its cities from the region table (entries {"province", "city": [..]})
 * with two wheels; the city wheel follows the province.
 */
public class RegionPickerDialog {

    public interface OnRegionSelectListener {
        void onConfirm(String province, String city);

        void onCancel();
    }

    private final AlertDialog dialog;

    public RegionPickerDialog(Context context, final JSONArray provinces, final OnRegionSelectListener listener) {
        final NumberPicker provincePicker = new NumberPicker(context);
        final NumberPicker cityPicker = new NumberPicker(context);
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) ((JSONObject) provinces.get(i)).get("province");
        }
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(names.length - 1);
        provincePicker.setDisplayedValues(names);
        setCities(cityPicker, provinces, 0);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> setCities(cityPicker, provinces, newVal));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        dialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm(
                        names[provincePicker.getValue()], cityPicker.getDisplayedValues()[cityPicker.getValue()]))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .create();
    }

    private static void setCities(NumberPicker cityPicker, JSONArray provinces, int index) {
        JSONArray cities = (JSONArray) ((JSONObject) provinces.get(index)).get("city");
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) cities.get(i);
        }
        // The displayed values must fit the range: clear them before the range shrinks.
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(names.length - 1);
        cityPicker.setDisplayedValues(names);
        cityPicker.setValue(0);
    }

    public void show() {
        dialog.show();
    }
}
