package com.welderex.wear;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_homework_photo (HomeworkPhotoFragment): one photo of the dictation homework.
 */
public class HomeworkPhotoBinding extends ViewsBinding {
    @NonNull
    public final ImageView photoView;

    public HomeworkPhotoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        photoView = root.findViewById(R.id.photo_view);
    }
}
