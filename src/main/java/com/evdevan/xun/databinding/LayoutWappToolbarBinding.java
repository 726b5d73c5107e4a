package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evdevan.xun.R;

/**
 * The app store toolbar that the V2 store and setting screens include: back, title and right button.
 */
public final class LayoutWappToolbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageButton rightButton;

    private LayoutWappToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull TextView title, @NonNull ImageButton rightButton) {
        this.rootView = rootView;
        this.back = back;
        this.title = title;
        this.rightButton = rightButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWappToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.right_button;
            ImageButton rightButton = rootView.findViewById(id);
            if (rightButton == null) {
                break missingId;
            }
            return new LayoutWappToolbarBinding((RelativeLayout) rootView, back, title, rightButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
