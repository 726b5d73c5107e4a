/*
 * Builds and shows a modal confirm dialog with optional positive and negative buttons.
 * showConfirmDialog gets a builder from the private helper, then adds the title and message. It
 * blocks dismissal by outside touch and by Back before showing the dialog. If showing fails, the
 * error is reported and the dialog is still returned.
 */
package com.welderex.wear;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

public class DialogUtils {

    private static AlertDialog.Builder createDialogBuilder(
            Context context,
            String        title,
            String        negativeText,
            DialogInterface.OnClickListener onNegativeClickListener,
            String        positiveText,
            DialogInterface.OnClickListener onPositiveClickListener
    ){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A button is added only when its text is non-empty and its listener is non-null.
        // Otherwise the dialog shows without that button.
        if (!TextUtils.isEmpty(positiveText) && onPositiveClickListener != null) {
            builder.setPositiveButton(positiveText, onPositiveClickListener);
        }
        if (!TextUtils.isEmpty(negativeText) && onNegativeClickListener != null) {
            builder.setNegativeButton(negativeText, onNegativeClickListener);
        }
        return builder;
    }

    public static Dialog showConfirmDialog(
            Context context,
            String title,
            String content,
            String negativeText,
            DialogInterface.OnClickListener onNegativeClickListener,
            String positiveText,
            DialogInterface.OnClickListener onPositiveClickListener
    ) {
        AlertDialog.Builder builder =
            createDialogBuilder(
                context, title,
                negativeText, onNegativeClickListener,
                positiveText, onPositiveClickListener
            );
        builder.setTitle(title);
        builder.setMessage(content);
        Dialog dialog = builder.create();
        // Together with the key listener below, this keeps the dialog open until one of its
        // buttons is pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back, so Back never dismisses the dialog. Other keys
                // return false and are handled normally.
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        // If show() throws, the throwable is reported instead of propagating, and the caller gets
        // the unshown dialog back.
        try {
            dialog.show();
        } catch (Throwable e) {
            ExceptionReporter.error("mspl", "showDialog ", e);
        }
        return dialog;
    }
}
