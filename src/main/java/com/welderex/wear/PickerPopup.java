package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Base of the pickers: the content view their layout goes into, shown in a dialog at the bottom (or where the
 * options' gravity puts it), closed by dismiss() or, when the picker allows it, by a tap outside.
 */
public abstract class PickerPopup {
    protected MapOptions options;
    protected ViewGroup contentView;
    private final Context context;
    private Dialog dialog;

    protected PickerPopup(Context context) {
        this.context = context;
    }

    protected void initCommonViews() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentView = layout;
    }

    protected void initListeners() {
    }

    protected void initContentLayout() {
    }

    protected void initPickerAttrs() {
    }

    /** Whether a tap outside or the back key closes the picker. */
    public boolean isCancelable() {
        return options == null || options.clickable;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(options != null && options.gravity != 0 ? options.gravity : Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.setCancelable(isCancelable());
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
