package com.welderex.wear;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_common_input: the views its code reaches.
 */
public abstract class DialogCommonInputBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final EditText input;
    @NonNull
    public final DialogCommonInputButtonsBinding buttons;

    protected DialogCommonInputBinding(Object bindingComponent, View root, int localFieldCount, TextView title, EditText input, DialogCommonInputButtonsBinding buttons) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.input = input;
        this.buttons = buttons;
    }
}
