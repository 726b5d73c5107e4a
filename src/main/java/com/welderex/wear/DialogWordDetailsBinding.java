package com.welderex.wear;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of dialog_report_words_details (HomeworkWordsFragment): the report's words and the close button.
 */
public class DialogWordDetailsBinding extends ViewsBinding {
    @NonNull
    public final RecyclerView wordList;
    @NonNull
    public final View closeIcon;

    public DialogWordDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        wordList = root.findViewById(R.id.word_list);
        closeIcon = root.findViewById(R.id.close_icon);
    }
}
