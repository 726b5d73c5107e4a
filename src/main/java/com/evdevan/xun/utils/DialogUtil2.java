package com.evdevan.xun.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.ImageButton;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.welderex.wear.DialogClickListener;

/**
 * The app's dialogs with an input field, built like DialogUtil's: a button runs its listener and
 * closes the dialog.
 */
public class DialogUtil2 {

    /** The confirm button of an input dialog: the text typed in the field. */
    public interface OnInputListener {
        void onInput(View v, String text);
    }

    /** A title, a one-line field and two buttons; the confirm listener comes with the last text. */
    public static Dialog createInputDialog(Context context, CharSequence title, final OnInputListener confirmListener,
            CharSequence cancelText, DialogClickListener cancelListener, CharSequence confirmText) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        return new DialogUtil.Builder(context, title, null, Gravity.CENTER)
                .view(input)
                .button(cancelText, cancelListener)
                .button(confirmText, new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onInput(v, input.getText().toString().trim());
                        }
                    }
                })
                .show();
    }

    /**
     * The call-back / listen dialog: a tip, the chosen number (tap it to change it) with a button to
     * pick it from the contacts, and cancel / confirm.
     */
    public static Dialog showNumberDialog(Context context, CharSequence title, CharSequence tip,
            View.OnClickListener numberListener, CharSequence numberText,
            DialogClickListener cancelListener, CharSequence cancelText,
            DialogClickListener confirmListener, CharSequence confirmText,
            Drawable contactIcon, View.OnClickListener contactListener) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView number = new TextView(context);
        number.setText(numberText);
        number.setOnClickListener(numberListener);
        row.addView(number, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageButton contact = new ImageButton(context);
        contact.setImageDrawable(contactIcon);
        contact.setOnClickListener(contactListener);
        row.addView(contact);
        return new DialogUtil.Builder(context, title, tip, Gravity.CENTER)
                .view(row)
                .button(cancelText, cancelListener)
                .button(confirmText, confirmListener)
                .show();
    }

    /** A list to pick one item of, and a cancel button; checked marks item checked (1 the first), -1 none. */
    public static Dialog createListDialog(Context context, CharSequence title, java.util.List<String> items,
            DialogInterface.OnClickListener listener, int checked,
            DialogInterface.OnCancelListener cancelListener, CharSequence cancelText) {
        return createListDialogWithInfo(context, title, null, items, listener, checked, cancelListener, cancelText);
    }

    /** The same list with a line of explanation (info) under the title; picking an item closes it. */
    public static Dialog createListDialogWithInfo(Context context, CharSequence title, CharSequence info,
            java.util.List<String> items, DialogInterface.OnClickListener listener, int checked,
            DialogInterface.OnCancelListener cancelListener, CharSequence cancelText) {
        String[] names = items.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(info == null ? title : title + "\n" + info)
                .setOnCancelListener(cancelListener)
                .setNegativeButton(cancelText, (dialog, which) -> cancelListener.onCancel(dialog));
        if (checked > 0) {
            builder.setSingleChoiceItems(names, checked - 1, (dialog, which) -> {
                dialog.dismiss();
                listener.onClick(dialog, which);
            });
        } else {
            builder.setItems(names, listener);
        }
        return builder.create();
    }
}
