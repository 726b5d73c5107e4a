package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welderex.wear.pojo.DictationResultInfo;

/**
 * Binding of layout_dictation_item (a dictation result on HomeActivity): the book and units, the time, and the
 * button that opens the check.
 */
public class DictationItemBinding extends ViewsBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView time;
    @NonNull
    public final View reportButton;
    @Nullable
    private DictationResultInfo item;

    public DictationItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
        time = root.findViewById(R.id.time);
        reportButton = root.findViewById(R.id.report_button);
    }

    @Nullable
    public DictationResultInfo getItem() {
        return item;
    }

    public void setItem(@Nullable DictationResultInfo item) {
        this.item = item;
        title.setText(item == null ? null : item.getBookTitle());
        time.setText(item == null ? null : item.getTimeFormatText());
    }
}
