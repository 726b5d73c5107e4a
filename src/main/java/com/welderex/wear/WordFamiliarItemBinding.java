package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_word_familiar_item (its word).
 */
public abstract class WordFamiliarItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView wordText;
    @Bindable
    protected String mWord;

    protected WordFamiliarItemBinding(Object bindingComponent, View root, int localFieldCount, TextView wordText) {
        super(bindingComponent, root, localFieldCount);
        this.wordText = wordText;
    }

    public abstract void setWord(@Nullable String word);

    @Nullable
    public String getWord() {
        return mWord;
    }
}
