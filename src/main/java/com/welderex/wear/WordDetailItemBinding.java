package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welderex.wear.pojo.ReviewWord;

/**
 * Binding of layout_word_detail_column_item (its word).
 */
public abstract class WordDetailItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView wordText;
    @NonNull
    public final TextView definition;
    @Bindable
    protected ReviewWord mWord;

    protected WordDetailItemBinding(Object bindingComponent, View root, int localFieldCount, TextView wordText, TextView definition) {
        super(bindingComponent, root, localFieldCount);
        this.wordText = wordText;
        this.definition = definition;
    }

    public abstract void setWord(@Nullable ReviewWord word);

    @Nullable
    public ReviewWord getWord() {
        return mWord;
    }
}
