package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_familiar_item: one word of the familiarity list, its word and its level.
 */
public abstract class FamiliarItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView word;
    @NonNull
    public final TextView level;
    @Bindable
    protected WordRecord mItem;

    protected FamiliarItemBinding(Object bindingComponent, View root, int localFieldCount, TextView word, TextView level) {
        super(bindingComponent, root, localFieldCount);
        this.word = word;
        this.level = level;
    }

    public abstract void setItem(@Nullable WordRecord item);

    @Nullable
    public WordRecord getItem() {
        return mItem;
    }
}
