package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of dialog_common_ioslike (CommonIosDialogFragment): title, content and the two buttons; it binds no variables.
 */
public class DialogCommonBinding extends ViewsBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final TextView cancelView;
    @NonNull
    public final TextView confirmView;

    public DialogCommonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        titleView = root.findViewById(R.id.title_view);
        contentView = root.findViewById(R.id.content_view);
        cancelView = root.findViewById(R.id.cancel_view);
        confirmView = root.findViewById(R.id.confirm_view);
    }
}
