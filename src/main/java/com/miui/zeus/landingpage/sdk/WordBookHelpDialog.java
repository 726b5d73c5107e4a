package com.miui.zeus.landingpage.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.evdevan.xun.R;

/**
 * The word book's help: how words and sentences looked up with the pen get into the book and how
 * to select and delete them. A tap closes it.
 */
public class WordBookHelpDialog extends Dialog {

    public WordBookHelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(getContext());
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.wordbook_help);
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
