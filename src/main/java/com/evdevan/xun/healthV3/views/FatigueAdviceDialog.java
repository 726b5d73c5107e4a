package com.evdevan.xun.healthV3.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evdevan.xun.R;

/**
 * The fatigue advice of the day brain and sight screens (their advice icon opens it): a bottom
 * card with the advice text and a button that closes it.
 */
public class FatigueAdviceDialog extends Dialog {

    public FatigueAdviceDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_fatigue_advice);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        findViewById(R.id.btn_fatigue_advice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
