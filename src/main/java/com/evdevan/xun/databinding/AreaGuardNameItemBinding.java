package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * An area guard name row.
 */
public abstract class AreaGuardNameItemBinding extends ViewDataBinding {
    protected AreaGuardNameItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
