/*
 * Shows a bottom-sheet dialog with a spinning icon while work runs, then reuses the same dialog to
 * show a result message. show() or showLoading puts it on screen, setMessage and its aliases
 * change the text, and showResult and its aliases stop the spinner, reveal the cancel button and
 * let an outside touch close it. The cancel button only calls the CancelListener; closing is left
 * to the caller or to dismiss(), which also stops the animation. show() and showLoading each write
 * AuthState.state, so the order of these calls decides the value other code reads.
 */
package com.evdevan.xun.NFC.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welderex.wear.AuthState;
import com.evdevan.xun.R;

// 等待中的加载弹窗
public class WaitingDialog extends BottomSheetDialog {
    private Context context;
    private Animation loadingAnimation;
    private LinearLayout contentLayout;
    private TextView messageText;
    private ImageView primaryIcon;
    private ImageView secondaryIcon;
    private TextView cancelButton;
    private CancelListener cancelListener;
    private Boolean keepOnDismiss = true;
    private int dialogState = 0;

    private boolean resultShown = false;
    /**
     * Back-press setting chosen through setCanCancel; kept so show() can reapply it each time the
     * dialog goes back to the loading state.
     */
    private boolean canCancelWhileLoading = false;

    public WaitingDialog(Context context, int dialogTheme) {
        this(context, dialogTheme, null);
    }

    public WaitingDialog(Context context, int dialogTheme, CancelListener cancelListener) {
        super(context, dialogTheme);
        this.context = context;
        this.cancelListener = cancelListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_loading, null);
        contentLayout = (LinearLayout) layout.findViewById(R.id.aim_dialog_container);
        primaryIcon = (ImageView) layout.findViewById(R.id.iv_loading);
        secondaryIcon = (ImageView) layout.findViewById(R.id.iv_loading_second);
        messageText = (TextView) layout.findViewById(R.id.aim_dialog_message);
        cancelButton = (TextView) layout.findViewById(R.id.aim_dialog_cancel_button);

        // The button stays hidden until showResult, and a tap only notifies the listener, doing
        // nothing when none was passed.
        cancelButton.setOnClickListener(this::onCancelClicked);

        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        primaryIcon.startAnimation(loadingAnimation);

        Window window = getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window .getAttributes();
        lp.x = 0; // 设置水平坐标
        lp.y = -1000; // 设置垂直坐标
        // Pins the sheet to the bottom edge at full screen width; the decor padding is zeroed
        // first so the layout can reach the window edges.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.onWindowAttributesChanged(lp);
        setCancelable(false);

        setContentView(layout);
    }

    private void onCancelClicked(View view) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void setKeepOnDismiss(boolean keepOnDismiss) {
        this.keepOnDismiss = keepOnDismiss;
    }

    /** Whether a back press may close the dialog. */
    public void setCanCancel(boolean canCancel) {
        canCancelWhileLoading = canCancel;
        setCancelable(canCancel);
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing is skipped and an IllegalArgumentException from
        // the window manager is swallowed, so dismiss() can be called in any state; the animation
        // is cancelled either way.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (IllegalArgumentException e) {}
        loadingAnimation.cancel();
    }

    public void showLoading() {
        // Calls Dialog.show directly, so unlike show() it does not reset the cancel rules, the
        // button or the animation, and it leaves AuthState.state at -100 instead of 0.
        super.show();
        AuthState.state = -100;
    }

    public void setMessage(String text) {
        messageText.setText(text);
    }

    /** setMessage under the card screens' name. */
    public void setLoadingText(String text) {
        setMessage(text);
    }

    /** showResult under the card screens' name for a failure. */
    public void showError(String message) {
        showResult(message);
    }

    public void showFailure(String message) {
        showResult(message);
    }

    public void setFailedText(String message) {
        showResult(message);
    }

    public void setFailedTitle(String message) {
        showResult(message);
    }

    /** setMessage under the door card screens' name. */
    public void setLoadingTitle(String text) {
        setMessage(text);
    }

    public void showResult(String message) {
        // Does nothing when the dialog is not on screen, so a result that arrives after dismiss()
        // does not reopen it.
        if (isShowing()) {
            setCanceledOnTouchOutside(true);
            resultShown = true;

            setMessage(message);
            loadingAnimation.cancel();
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // Resets to the loading state on every call: no close on outside touch, back press as set
        // by setCanCancel, cancel button hidden, spinner restarted. Calling it on a visible dialog
        // that shows a result turns it back into loading without a second super.show().
        setCanceledOnTouchOutside(false);
        setCancelable(canCancelWhileLoading);
        resultShown = false;
        cancelButton.setVisibility(View.GONE);
        primaryIcon.startAnimation(loadingAnimation);
        if (!isShowing()) {
            super.show();
        }
        AuthState.state = 0;
    }

    public interface CancelListener {
        void onCancel();
    }
}
