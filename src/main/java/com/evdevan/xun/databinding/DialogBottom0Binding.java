/*
 * Holds five views of a two-button layout: a ConstraintLayout, a title, negative and positive
 * buttons, and a message. It has no bindable variables. DialogBottom0BindingImpl decides which
 * mapped slot fills each field.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBottom0Binding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final AppCompatButton nagetiveButton;

    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatTextView message;

    protected DialogBottom0Binding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout root, TextView title, AppCompatButton nagetiveButton,
            AppCompatButton positiveButton, AppCompatTextView message) {
        // Passes the component, root and local field count to ViewDataBinding first, then stores
        // each view exactly as it was received.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.title = title;
        this.nagetiveButton = nagetiveButton;
        this.positiveButton = positiveButton;
        this.message = message;
    }

}
