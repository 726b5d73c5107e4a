package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of dialog_report_familiar_details (FamiliarDetailsDialog): the familiarity level's title, its words
 * and the close button.
 */
public class FamiliarBinding extends ViewsBinding {
    @NonNull
    public final RecyclerView rvWords;
    @NonNull
    public final View ivClose;
    private final TextView tvTitle;

    public FamiliarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        rvWords = root.findViewById(R.id.rv_words);
        ivClose = root.findViewById(R.id.iv_close);
        tvTitle = root.findViewById(R.id.tv_title);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
