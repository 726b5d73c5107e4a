/*
 * Shows a bottom-anchored, full-width dialog with a title, a message and two buttons. The negative
 * button stays disabled until a CountDownTimer finishes. While the timer runs, each tick rewrites
 * that button's label with the count still to go. Either button goes through onButtonClicked,
 * which accepts only the first click, runs that button's callback and dismisses the dialog.
 * Dismissal cancels the timer before handing off to the optional dismiss listener.
 */
package com.evdevan.xun.miCustomViews.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;
import com.kwad.sdk.R;
import com.evdevan.xun.utils.LogUtil;

public class BottomCountDownDialog extends AppCompatDialog {

    // 防止重复点击
    private boolean handled = false;
    /**
     * Set in the constructor and cleared on dismissal, so no tick can touch the buttons after the
     * dialog is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Same as the full constructor, but with no dismiss listener.
     */
    public BottomCountDownDialog(@NonNull Context context,String title, String subTitle, String positive, DialogClickListener positiveBlock,String negative, DialogClickListener negativeBlock,int second,int countInterval) {
        this(context,title,subTitle,positive,positiveBlock,negative,negativeBlock,second,countInterval,null);
    }

    public BottomCountDownDialog(@NonNull Context context,String title, String subTitle, String positive, DialogClickListener positiveBlock,String negative, DialogClickListener negativeBlock,int second,int countInterval, DialogInterface.OnDismissListener listener) {
        super(context);
        setContentView(2131559095);
        // Clears the default window background so that only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatTextView titleView = findViewById(2131369413);
        titleView.setText(title);
        //隐藏列表，用于自定义弹窗内容
        RecyclerView recyclerView = findViewById(2131363868);
        recyclerView.setVisibility(View.GONE);
        AppCompatTextView msgView = findViewById(2131363854);
        msgView.setText(subTitle);

        AppCompatButton btnPositive = findViewById(2131367933);
        AppCompatButton btnNegative = findViewById(2131367935);

        btnPositive.setText(positive);
        btnPositive.setOnClickListener(v -> onButtonClicked(this,v,btnPositive,btnNegative,positiveBlock));

        btnNegative.setText(negative);
        btnNegative.setOnClickListener(v -> onButtonClicked(this,v,btnPositive,btnNegative,negativeBlock));

        //初始化倒计时
        btnNegative.setClickable(false);
        btnNegative.setEnabled(false);
        btnNegative.setTextColor(context.getResources().getColor(R.color.white));

        // CountDownTimer takes both values in milliseconds, so second is used as the total
        // duration and countInterval as the tick period.
        countDownTimer = new CountDownTimer(second,countInterval){
            @Override
            public void onTick(long millisUntilFinished) {
                // Counts the whole intervals left. For example, with 5000 and 1000, a tick at 3998
                // ms shows 3. The label is the formatted count followed by the negative text.
                int seconds = (int) (millisUntilFinished / countInterval);
                LogUtil.e("BottomCountDownDialog","onTick: " + seconds);
                if (seconds > 0){
                    btnNegative.setText(context.getString(2131889053, seconds)+negative);
                }else {
                    // When fewer than one interval is left, onFinish is called directly to enable
                    // the button early. The timer's own later onFinish call just repeats the same
                    // settings.
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                LogUtil.e("BottomCountDownDialog","onFinish: ");
                btnNegative.setClickable(true);
                btnNegative.setEnabled(true);
                btnNegative.setText(negative);
            }
        }.start();

        // The timer is cancelled on every path to dismissal, whether by a button, back or an
        // outside touch.
        setOnDismissListener(dialog -> onDismissed(listener,dialog));

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchors the window to the bottom of the screen across the full width.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
    /**
     * The handled flag makes this run at most once per dialog. Both buttons are also disabled
     * before the callback runs, so a second tap during the callback has no effect.
     */
    private void onButtonClicked(BottomCountDownDialog dialog, View clickView, AppCompatButton btnPositive, AppCompatButton btnNegative, DialogClickListener dialogClickListener) {
        if (dialog.handled) return;
        dialog.handled = true;

        // 禁用按钮防止连续点击
        btnPositive.setEnabled(false);
        btnPositive.setClickable(false);
        btnNegative.setEnabled(false);
        btnNegative.setClickable(false);

        if (dialogClickListener != null) {
            dialogClickListener.onClick(clickView);
        }
        // Dismissal triggers onDismissed, which stops the timer so its onFinish cannot re-enable
        // the negative button afterwards.
        dialog.dismiss();
    }

    /**
     * The timer is cancelled and nulled before the caller's listener runs, so a second dismissal
     * skips the cancel.
     */
    private void onDismissed(DialogInterface.OnDismissListener listener, DialogInterface dialog) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
