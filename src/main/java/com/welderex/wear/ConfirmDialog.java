/*
 * Builds a centered dialog from the shutdown_dialog layout with a title, content text and two
 * buttons. Each button runs its listener and then dismisses the dialog. The first constructor does
 * all the setup, and the other two forward to it, supplying default labels or empty content.
 * Touching outside does not cancel the dialog, and its window background is transparent.
 */
package com.welderex.wear;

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

public class ConfirmDialog extends Dialog {
    /**
     * Callback that a button runs before the dialog is dismissed.
     */
    public interface ButtonClickListener{
        void onClick();
    }

    public ConfirmDialog(@NonNull Context context, String title, String content, String positiveText, ButtonClickListener positiveListener,
                         String negativeText, ButtonClickListener negativeListener) {
        super(context);
        setContentView(R.layout.shutdown_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView)findViewById(R.id.confirm_title)).setText(title);
        ((TextView)findViewById(R.id.confirm_content)).setText(content);
        Button positiveButton = (Button)findViewById(R.id.confirm_positive);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners must be non-null: a null listener throws NullPointerException on
                // click before dismiss() is reached, so the dialog stays open.
                positiveListener.onClick();
                dismiss();
            }
        });
        Button negativeButton = (Button)findViewById(R.id.confirm_negative);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negativeListener.onClick();
                dismiss();
            }
        });
        // Centers the dialog window on the screen after the content has been set up.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /** Title and content with the plain Cancel and Confirm buttons. */
    public ConfirmDialog(@NonNull Context context, String title, String content,
                         ButtonClickListener negativeListener, ButtonClickListener positiveListener) {
        // The negative listener comes before the positive one in the arguments, while the buttons
        // get the confirm and cancel strings.
        this(context, title, content, context.getString(R.string.confirm), positiveListener,
                context.getString(R.string.cancel), negativeListener);
    }

    /** A question without content text: the negative (cancel) button first, as the schedule screen gives them. */
    public ConfirmDialog(@NonNull Context context, String title, String negativeText, String positiveText,
                         ButtonClickListener negativeListener, ButtonClickListener positiveListener) {
        // The content is set to empty text. Labels and listeners are reordered into the main
        // constructor's positive-then-negative order.
        this(context, title, "", positiveText, positiveListener, negativeText, negativeListener);
    }
}
