package com.evdevan.xun.cdb.bind.member;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Asks for a relation the list doesn't offer: the title, the subtitle as the hint of a text field,
 * and OK (with the text typed, if any) or cancel.
 */
public class RelationPickerDialog {

    public interface Listener {
        void onSelected(String attr);

        void onCancel();
    }

    private final AlertDialog dialog;

    public RelationPickerDialog(Context context, String title, String subtitle, final Listener listener) {
        final EditText input = new EditText(context);
        input.setHint(subtitle);
        input.setSingleLine(true);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String text = input.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        listener.onCancel();
                    } else {
                        listener.onSelected(text);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
