/*
 * Builds bottom-anchored, full-width two-button dialogs in two forms. The first form uses the
 * shared list layout with the list hidden and shows a title and a message. The second form uses
 * another layout that adds a second message line. In both forms a null or empty button label falls
 * back to a string resource. Each button runs its callback, if there is one, and then always
 * dismisses the dialog.
 */
package com.evdevan.xun.miCustomViews.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;

public class BottomNormalDialog extends AppCompatDialog {

    /**
     * Uses the shared list layout with its RecyclerView hidden, leaving only the title, the
     * message and the buttons.
     */
    public BottomNormalDialog(Context context, String title, String subTitle, String positive, DialogClickListener positiveBlock, String negative, DialogClickListener negativeBlock) {
        super(context);
        setContentView(2131559095);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatTextView titleView = findViewById(2131369413);
        titleView.setText(title);
        //隐藏列表，用于自定义弹窗内容
        RecyclerView recyclerView = findViewById(2131363868);
        recyclerView.setVisibility(View.GONE);
        AppCompatTextView msgView = findViewById(2131363854);
        msgView.setText(subTitle);
        AppCompatButton btnPositive = findViewById(2131367933);
        // Null and empty labels both fall back to the default text, so the button is never blank.
        if (positive != null && !positive.isEmpty()){
            btnPositive.setText(positive);
        }else{
            btnPositive.setText(context.getString(2131886966));
        }
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback depends on the label as well as the block. With a null positive
                // label, the button shows the default text but positiveBlock is skipped. An empty
                // label still runs the block.
                if (positive != null){
                    if (positiveBlock != null){
                        positiveBlock.onClick(v);
                    }
                }
                dismiss();
            }
        });

        AppCompatButton btnNegative = findViewById(2131367935);
        if (negative != null && !negative.isEmpty()){
            btnNegative.setText(negative);
        }else{
            btnNegative.setText(context.getString(2131887298));
        }
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null negativeBlock makes this button a plain close.
                if (negativeBlock != null){
                    negativeBlock.onClick(v);
                }
                dismiss();
            }
        });


        // Anchors the window to the bottom of the screen across the full width.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Uses a separate layout with an extra line for subMsg and no list to hide. The button rules
     * are the same as in the first constructor.
     */
    public BottomNormalDialog(Context context, String title, String subTitle,String subMsg, String positive, DialogClickListener positiveBlock, String negative, DialogClickListener negativeBlock) {
        super(context);
        setContentView(2131559097);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatTextView titleView = findViewById(2131369413);
        titleView.setText(title);

        AppCompatTextView msgView = findViewById(2131363854);
        msgView.setText(subTitle);

        AppCompatTextView subMsgView = findViewById(2131363845);
        subMsgView.setText(subMsg);


        AppCompatButton btnPositive = findViewById(2131367933);
        if (positive != null && !positive.isEmpty()){
            btnPositive.setText(positive);
        }else{
            btnPositive.setText(context.getString(2131886966));
        }
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This repeats the first constructor's rule: positiveBlock runs only when the
                // positive label is non-null.
                if (positive != null && positiveBlock != null){
                    positiveBlock.onClick(v);
                }
                dismiss();
            }
        });

        AppCompatButton btnNegative = findViewById(2131367935);
        if (negative != null && !negative.isEmpty()){
            btnNegative.setText(negative);
        }else{
            btnNegative.setText(context.getString(2131887298));
        }
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeBlock != null){
                    negativeBlock.onClick(v);
                }
                dismiss();
            }
        });


        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
