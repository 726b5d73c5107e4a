/*
 * A dialog pinned to the bottom of the screen that shows loading, result and error states, with
 * cancel and confirm buttons. updateState switches panels, icons and text by an int state code,
 * and many setters forward to it or to the cancel settings under other names. Each show opens a
 * one-second grace period. A dismiss asked for during that period is remembered and carried out
 * when delayedDismissRunnable fires.
 */
package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog2 extends Dialog implements View.OnClickListener {
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private ImageView statusIcon;
    private TextView titleText;
    private Button cancelButton;
    private Context context;
    private ConfirmCallback callback = null;
    private Button confirmButton;
    private TextView detailText;
    private LinearLayout errorLayout;
    /**
     * Read only by onKeyDown. When it is false, the back key is consumed before Dialog's own
     * cancel handling runs.
     */
    private Boolean backKeyEnabled = true;
    /**
     * Cleared by show and set by delayedDismissRunnable. dismiss closes the dialog only while this
     * is true.
     */
    private boolean canDismiss = false;
    /**
     * Remembers a dismiss asked for during the grace period, so it can be carried out once the
     * period ends.
     */
    private boolean pendingDismiss = false;
    private Handler handler = new Handler();
    /**
     * Puts the dialog in state 0, which takes updateState's default branch, with a string resource
     * as the text.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            updateState(0, getContext().getResources().getString(2131891180));
        }
    };
    private Runnable delayedDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the grace period. From here on, dismiss closes the dialog at once and a touch
            // outside may cancel it.
            canDismiss = true;
            setTouchOutsideCancelable(true);
            // Carries out a dismiss that was requested before the second was up, including one
            // from the cancel button.
            if (pendingDismiss) {
                dismiss();
            }
        }
    };

    public LoadingDialog2(Context context, int themeResId, ConfirmCallback callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;

        // A failure while inflating or finding views is only logged. Fields left null make
        // updateState return early, and setConfirmVisible and hideErrorLayout each check their own
        // view for null.
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(2131559286, null);
            loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
            errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            titleText = (TextView) view.findViewById(R.id.title_text);
            cancelButton = (Button) view.findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(this);
            confirmButton = (Button) view.findViewById(R.id.confirm_button);
            confirmButton.setOnClickListener(this);
            detailText = (TextView) view.findViewById(R.id.detail_text);

            Window window = getWindow();
            // If there is no window, the content view is never set and touch-outside cancel keeps
            // Dialog's default.
            if (window != null) {
                // Remove padding so dialog fills width properly
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = 0;
                // With gravity BOTTOM, x and y are offsets measured from that edge.
                params.y = -1000;
                params.gravity = Gravity.BOTTOM;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                onWindowAttributesChanged(params);
                setTouchOutsideCancelable(false);
                setContentView(view);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void updateState(int state, String message) {
        if (loadingLayout == null || errorLayout == null || progressBar == null || statusIcon == null || titleText == null || detailText == null) {
            return;
        }

        if (state == 1) { // Loading state
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);
            titleText.setText(message);
        } else if (state == 2) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageDrawable(context.getResources().getDrawable(2131232309));
            detailText.setText(message);
        } else if (state == 3) {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageDrawable(context.getResources().getDrawable(2131234919));
            titleText.setText(message);
        } else if (state == 4) {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageDrawable(context.getResources().getDrawable(2131232394));
            titleText.setText(message);
        } else {
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            titleText.setText(message);
        }
    }

    /**
     * setMessage, setLoadingState, setTip and setContent all pass their arguments to updateState
     * unchanged.
     */
    public void setMessage(int state, String message) {
        updateState(state, message);
    }

    public void setLoadingState(int state, String message) {
        updateState(state, message);
    }

    /** Shows or hides the error panel's confirm button. */
    public void setConfirmVisible(boolean visible) {
        if (confirmButton != null) {
            confirmButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * setOutsideCancelable and setCancelEnabled route here too. delayedDismissRunnable later turns
     * this on after each show.
     */
    public void setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setTouchOutsideCancelable(cancelable);
    }

    /** The form the temperature screen calls: whether a touch outside cancels the dialog. */
    public void setCancelEnabled(boolean cancelable) {
        setTouchOutsideCancelable(cancelable);
    }

    /** The form the temperature screen calls updateState in. */
    public void setTip(int state, String message) {
        updateState(state, message);
    }

    /** The form the offline map screen calls updateState in. */
    public void setContent(int state, String message) {
        updateState(state, message);
    }

    /** Whether the back key or a touch outside may close the dialog. */
    public void setDismissible(boolean dismissible) {
        // This sets Dialog's own cancelable flag. onKeyDown still consumes the back key first
        // whenever backKeyEnabled is false.
        setCancelable(dismissible);
    }

    @Override
    public void dismiss() {
        // During the grace period the request is only recorded, and delayedDismissRunnable
        // performs it later.
        if (canDismiss) {
            try {
                // Any exception from the superclass dismiss is logged and swallowed.
                super.dismiss();
            } catch (Exception error) {
                error.printStackTrace();
            }
        } else {
            pendingDismiss = true;
        }
    }

    public void setBackKeyEnabled(boolean enabled) {
        backKeyEnabled = enabled;
    }

    public void setBackCancelable(boolean cancelable) {
        setBackKeyEnabled(cancelable);
    }

    public void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel goes through the overridden dismiss, so it also waits out the grace period.
        if (view.getId() == R.id.cancel_button) {
            dismiss();
        } else if (view.getId() == R.id.confirm_button) {
            // With a null callback, the dialog still switches to the loading state.
            if (callback != null) {
                callback.confirmClick();
            }
            // Touch outside is turned off for the reload. canDismiss is not reset, so dismiss
            // still closes the dialog at once.
            setTouchOutsideCancelable(false);
            updateState(1, getContext().getResources().getString(2131891189));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when backKeyEnabled is false; otherwise Dialog's default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backKeyEnabled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // These are reset after super.show so that each showing starts a fresh grace period and
        // forgets earlier dismiss requests.
        canDismiss = false;
        pendingDismiss = false;
        // The field handler is bound to the constructing thread's Looper. An earlier pending
        // runnable is removed first. 1000 ms is the grace period.
        handler.removeCallbacks(delayedDismissRunnable);
        handler.postDelayed(delayedDismissRunnable, 1000);
    }

    /**
     * Called from onClick when the confirm button is tapped, before the dialog returns to the
     * loading state.
     */
    public interface ConfirmCallback {
        void confirmClick();
    }
}
