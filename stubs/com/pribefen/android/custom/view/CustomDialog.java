// Stand-in for the YF ads SDK's custom ad dialog: keeps the binder that fills the dialog's ad view.
package com.pribefen.android.custom.view;

import android.view.ViewGroup;

public abstract class CustomDialog extends BaseDialogFragment {
    protected DialogBindData mDialogBindData;

    public CustomDialog bindData(DialogBindData data) {
        mDialogBindData = data;
        return this;
    }

    public interface DialogBindData {
        void bindViewData(ViewGroup viewGroup);
    }
}
