package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_common_input_buttons: the views its code reaches.
 */
public abstract class DialogCommonInputButtonsBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView confirmButton;

    protected DialogCommonInputButtonsBinding(Object bindingComponent, View root, int localFieldCount, TextView cancelButton, TextView confirmButton) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}
