/*
 * Builds option lists and preselected values for picker dialogs, then shows them. The height
 * picker has one column of whole numbers from 30 to 220 and one unit label. The weight pickers
 * wrap a whole-number column and a 0–9 digit column in IsWeightData. Callers get the chosen
 * strings through a BtnClick. A separate edit dialog checks typed text length as it changes and
 * blank text on confirm. No state is kept between calls: each call builds fresh lists and a fresh
 * dialog.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.R;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;
import com.brarovia.ui_component.dialog.pickdialog.IsWeightData;
import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WatchSetUtil {
    public static void openHeightEditDialog(Activity activity,double height, final XunPickViewSelectDialog.BtnClick btnClick){
        String heightStr2="";
        // Heights below 30 would precede the list's first entry, so "110" is preselected instead.
        // For example, height 0 gives "110", while 172.6 is truncated by intValue to "172".
        if(height<30){
            double newHeight = Double.valueOf("110.0");
            heightStr2 = String.valueOf(Double.valueOf(newHeight).intValue());
        } else {
            heightStr2 = String.valueOf(Double.valueOf(height).intValue());
        }
        List<String> heightList = new ArrayList<>();
        // Each entry is an integer as a string, 30 through 220 inclusive, 191 items; the
        // preselected value uses the same integer text form.
        for(int i=30 ; i<=220 ; i++){
            heightList.add(i+"");
        }
        ArrayList<String> unitList = new ArrayList<>();
        unitList.add(activity.getString(R.string.unit_str));
        ArrayList<String> pValue =new ArrayList<>();
        pValue.add(heightStr2);
        XunPickViewSelectDialog picker_height = new XunPickViewSelectDialog(activity, activity.getString(R.string.add_sub_title_height), "", heightList , unitList ,pValue, btnClick);
        // Once the activity is destroyed, show is skipped: the dialog is built but never
        // displayed, so btnClick is never called.
        if (!activity.isDestroyed()) {
            picker_height.show();
        }


    }

    /**
     * The first column holds whole values 10 to 100 and the second holds digits 0 to 9;
     * weightBefore1 and weightBefore2 preselect them.
     */
    public static void openWeightSelDialog(Context context, String weightBefore1, String weightBefore2, final  XunPickViewSelectDialog.BtnClick onBtnClick ){

        List<String> weightList1 = new ArrayList<>();
        List<String> weightList2 = new ArrayList<>();
        for (int i = 10; i <= 100; i++) {
            weightList1.add(i+"");
        }
        for (int i = 0; i <= 9; i++) {
            weightList2.add(i+"");
        }
        // At the top value "100" the digit is forced to "0", so ("100","5") is preselected as
        // ("100","0"). weightBefore1 must be non-null, or equals throws.
        if(weightBefore1.equals(weightList1.get(weightList1.size()-1))) {
            weightBefore2 = "0";
        }
        ArrayList<String> unitList = new ArrayList<>();
        // Two unit entries, an empty one and then the weight unit string, matching the two value
        // columns in count.
        unitList.add("");
        unitList.add(context.getString(R.string.unit_weight_str));
        ArrayList<String> pValue =new ArrayList<>();
        LogUtil.e("openWeightSelDialog : weight1: "+weightBefore1+" weight2: "+weightBefore2);
        pValue.add(weightBefore1);
        pValue.add(weightBefore2);

        XunPickViewSelectDialog picker_weight = new XunPickViewSelectDialog(context, context.getString(R.string.add_sub_title_weight),
                "",new IsWeightData(weightList1, weightList2) , unitList,pValue,
                new XunPickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String s1, @NonNull String s2, @NonNull String s3) {
                        onBtnClick.onConfirm(s1,s2.trim(),s3.trim());
                    }

                    @Override
                    public void onCancel() {


                    }
                });

        picker_weight.show();

    }

    private void showCustomRelationDialog(Activity activity) {

        String title = activity.getString(R.string.custom_title);
        String content = activity.getString(R.string.custom_content);



        // activity must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        XunPhoneEditDialog dialog = new XunPhoneEditDialog((AppCompatActivity) activity, title, content, null, true, 16.0f,activity.getString(R.string.unbind_tool_ok), activity.getString(R.string.logout_btn_no));


        dialog.setTextChangedCallback(c -> {
            // A count of 9 or more shows the custom_tips error, and 8 or fewer clears it, so the
            // error follows the text as it is edited.
            if (c > 8) {
                dialog.setErrorMessage(activity.getText(R.string.custom_tips).toString());
            } else {
                dialog.clearErrorMessage();
            }
            return null;
        });
        dialog.setConfirmCallback(editText -> {
            // Whitespace-only text counts as empty and shows the same custom_tips error on
            // confirm.
            if (editText.trim().isEmpty()) {
                dialog.setErrorMessage(activity.getString(R.string.custom_tips));
            }
            return null;
        });
        dialog.show();
    }
    /**
     * Shows a weight picker with a fixed first column of five values from 40 to 80 in steps of 10
     * and a 0–9 second column, preselecting 60 and 0. Its callbacks take no action on the choice.
     */
    public static void showWeightPicker(Context context) {
        // 定义第一列数据（范围为40到80，假设单位为kg）
        List<String> weightList1 = new ArrayList<>(Arrays.asList("40", "50", "60", "70", "80"));
        // 定义第二列数据，用于表示小数部分
        List<String> weightList2 =new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
        IsWeightData weightData = new IsWeightData(weightList1, weightList2);

        // 定义单位列表
        ArrayList<String> unitList = new ArrayList<>();
        unitList.add("");
        unitList.add("kg");

        // 要显示的选中值
        ArrayList<String> pValue = new ArrayList<>();
        pValue.add("60");  // 设置第一列的默认值
        pValue.add("0");   // 设置第二列的默认值

        // 创建XunPickViewSelectDialog时传入第一列和第二列的数据列表
        XunPickViewSelectDialog<IsWeightData> weightPickerDialog = new XunPickViewSelectDialog<IsWeightData>(context, "选择体重", "", weightData, unitList, pValue, new XunPickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String weight, @NonNull String decimal, @NonNull String unit) {
            }

            @Override
            public void onCancel() {
            }
        });

        // 显示选择对话框
        weightPickerDialog.show();
    }
}
