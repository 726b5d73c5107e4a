package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the not-logged-in main screen binding: the fragment container and the three bottom tabs.
 */
public abstract class ActivityMainOnNotLoginBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout statusBar;

    @NonNull
    public final ConstraintLayout tabHome;

    @NonNull
    public final ConstraintLayout tabMe;

    @NonNull
    public final ConstraintLayout tabZozo;

    @NonNull
    public final FrameLayout fragmentMain;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView ivTabHome;

    @NonNull
    public final TextView tvTabHome;

    @NonNull
    public final ImageView ivTabMe;

    @NonNull
    public final TextView tvTabMe;

    @NonNull
    public final ImageView ivTabZozo;

    @NonNull
    public final TextView tvTabZozo;

    protected ActivityMainOnNotLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout statusBar,
            ConstraintLayout tabHome,
            ConstraintLayout tabMe,
            ConstraintLayout tabZozo,
            FrameLayout fragmentMain,
            ConstraintLayout rootLayout,
            ImageView ivTabHome,
            TextView tvTabHome,
            ImageView ivTabMe,
            TextView tvTabMe,
            ImageView ivTabZozo,
            TextView tvTabZozo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBar = statusBar;
        this.tabHome = tabHome;
        this.tabMe = tabMe;
        this.tabZozo = tabZozo;
        this.fragmentMain = fragmentMain;
        this.rootLayout = rootLayout;
        this.ivTabHome = ivTabHome;
        this.tvTabHome = tvTabHome;
        this.ivTabMe = ivTabMe;
        this.tvTabMe = tvTabMe;
        this.ivTabZozo = ivTabZozo;
        this.tvTabZozo = tvTabZozo;
    }
}
