/*
 * Serves as an abstract ViewDataBinding base whose constructor registers no observed local fields.
 */
package com.welderex.wear;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {

    protected BaseBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
