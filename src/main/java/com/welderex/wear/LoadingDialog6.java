/*
 * Builds a bottom-anchored, full-width dialog with a title, optional content text, two buttons and
 * a progress bar. Either button shows the progress bar and then passes the click and the dialog to
 * its listener. Hiding the bar and closing the dialog are left to the caller, through
 * setProgressVisibility and dismiss().
 */
package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.R;

public class LoadingDialog6 extends Dialog {
    ProgressBar progressBar;

    public LoadingDialog6(Context context, String title, String content, final DialogClickListener firstListener, final DialogClickListener secondListener) {
        super(context, 2131952339);
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131558980, (ViewGroup) null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        TextView contentView = (TextView) view.findViewById(com.kwad.sdk.R.id.content);
        contentView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        this.progressBar = (ProgressBar) view.findViewById(2131366793);
        // A null content hides the view with GONE, so it takes no space; an empty string still
        // shows it.
        if (content != null) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        TextView firstButton = (TextView) view.findViewById(R.id.but_st);
        firstButton.setText(context.getString(2131891846));
        firstButton.setOnClickListener(new View.OnClickListener() {
            // Both listeners must be non-null, because each click calls its listener without a
            // check.
            public void onClick(View view) {
                LoadingDialog6.this.progressBar.setVisibility(View.VISIBLE);
                firstListener.onClick(view, LoadingDialog6.this);
            }
        });
        TextView secondButton = (TextView) view.findViewById(R.id.but_nd);
        secondButton.setText(context.getString(2131886302));
        secondButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoadingDialog6.this.progressBar.setVisibility(View.VISIBLE);
                secondListener.onClick(view, LoadingDialog6.this);
            }
        });
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;
        // A width of -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog spans the window
        // width.
        attributes.width = -1;
        onWindowAttributesChanged(attributes);
        // Back presses and outside touches cannot close the dialog, so it stays until some code,
        // such as a listener, calls dismiss().
        setCancelable(false);
        setContentView(view);
    }

    public void setProgressVisibility(int visibility) {
        this.progressBar.setVisibility(visibility);
    }

    public interface DialogClickListener {
        void onClick(View view, LoadingDialog6 loadingDialog);
    }
}
