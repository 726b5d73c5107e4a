/*
 * Shows a bottom-anchored, full-width dialog with an endlessly rotating image, an optional message
 * and an optional button. show restarts the spin from zero. A pending delay can hold back dismiss:
 * dismiss then reschedules itself on a Handler and clears the delay, so the later call closes the
 * dialog and stops the animation.
 */
package com.welderex.wear;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdevan.xun.utils.LogUtil;

public class LoadingDialog extends Dialog {
    private final ObjectAnimator spinAnimator;
    private int delayMillis = 0;

    /** Hears the dialog cancelled by the user. */
    public interface Listener {
        void onDialogEvent();
    }

    private TextView messageText;

    /** A loading dialog without a close button that tells listener when the user cancels it. */
    public LoadingDialog(@NonNull Context context, int theme, Listener listener) {
        // A null message keeps the layout's own text, false hides the button, and 0 makes dismiss
        // act at once.
        this(context, null, false, 0);
        setOnCancelListener(dialog -> listener.onDialogEvent());
    }

    public LoadingDialog(@NonNull Context context, String message, boolean showButton, int delay) {
        super(context, 2131952339);
        setContentView(2131559684);
        ImageView imageView = (ImageView) findViewById(2131364231);
        TextView textView = (TextView) findViewById(2131368227);
        messageText = textView;
        Button button = (Button) findViewById(2131362248);
        this.delayMillis = delay;
        // A null or empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so a hidden button takes no space.
        button.setVisibility(!showButton ? 8 : 0);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the delay first makes the button close the dialog right away even when
                // a delay was set.
                LoadingDialog.setPendingDelay(LoadingDialog.this, 0);
                LoadingDialog.this.dismiss();
            }
        });
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 360.0f);
        this.spinAnimator = animator;
        // -1 is ValueAnimator.INFINITE and the linear interpolator keeps the speed even, so the
        // image turns one full circle every 2 seconds until cancelled.
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000L);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 80 is Gravity.BOTTOM and -1 is MATCH_PARENT, so the dialog sits on the bottom edge
        // across the full window width.
        attributes.gravity = 80;
        attributes.width = -1;
        window.setAttributes(attributes);
    }

    /** Ready to show: only the back key cancels it, not a touch outside. */
    public void setup() {
        super.setCanceledOnTouchOutside(false);
    }

    /** The text shown under the spinner (state is the caller's step; the spinner shows for all). */
    public void setMessage(int state, String message) {
        messageText.setText(message);
    }

    /**
     * These static accessors let the anonymous inner classes reach the private animator and delay.
     */
    static ObjectAnimator getSpinAnimator(LoadingDialog dialog) {
        return dialog.spinAnimator;
    }

    static void setPendingDelay(LoadingDialog dialog, int delay) {
        dialog.delayMillis = delay;
    }

    @Override
    public void dismiss() {
        long currentTimeMillis = System.currentTimeMillis();
        // With delayMillis 1500, the first call posts a retry 1500 ms later and resets the field
        // to 0 at once, so the retry takes the direct path below and logs roughly 1500. new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        if (this.delayMillis != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.this.dismiss();
                    LogUtil.e("dismiss : delay = " + (System.currentTimeMillis() - currentTimeMillis));
                    if (LoadingDialog.getSpinAnimator(LoadingDialog.this) != null) {
                        LoadingDialog.getSpinAnimator(LoadingDialog.this).cancel();
                    }
                }
            }, this.delayMillis);
            this.delayMillis = 0;
            return;
        }
        try {
            // Errors from super.dismiss are printed and swallowed. The animator is cancelled only
            // when super.dismiss returns normally.
            super.dismiss();
            ObjectAnimator objectAnimator = this.spinAnimator;
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Hands the flag to setCancelable, so false here also stops the back key from cancelling
        // the dialog, not just touches outside it.
        setCancelable(cancel);
    }

    @Override
    public void show() {
        super.show();
        ObjectAnimator objectAnimator = this.spinAnimator;
        if (objectAnimator != null) {
            // Ending a running animator before start makes each show begin the turn again from 0
            // degrees.
            if (objectAnimator.isRunning()) {
                this.spinAnimator.end();
            }
            this.spinAnimator.start();
        }
    }
}
