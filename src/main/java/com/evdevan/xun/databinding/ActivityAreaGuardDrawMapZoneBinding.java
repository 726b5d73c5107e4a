/*
 * Declares the view references and bindable variables for the map-zone drawing screen. It has
 * three constraint layouts, two images, a back image, a title and three buttons, plus a click
 * listener, title, description and view model. The protected constructor takes those ten views
 * from a subclass in a fixed parameter order and stores each in a final field. Only
 * setClickListener is left for the subclass to implement.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaGuardDrawMapZoneViewModel;

public abstract class ActivityAreaGuardDrawMapZoneBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Button button;

    @NonNull
    public final ConstraintLayout topPanel;

    @NonNull
    public final ConstraintLayout bottomPanel;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final AppCompatButton leftButton;

    @NonNull
    public final AppCompatButton rightButton;

    /**
     * In the subclass, one listener serves every clickable view on this screen, so its handler has
     * to tell taps apart by the view it receives.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected String title;

    @Bindable
    protected String description;

    @Bindable
    protected AreaGuardDrawMapZoneViewModel viewModel;

    /**
     * Views are passed by position. Swapping two arguments of the same type, such as the two
     * ImageViews or the two AppCompatButtons, still compiles but binds the wrong view.
     */
    protected ActivityAreaGuardDrawMapZoneBinding(Object _bindingComponent,
                                                  View view,
                                                  int localFieldCount,
                                                  ConstraintLayout container,
                                                  Button button,
                                                  ConstraintLayout topPanel,
                                                  ConstraintLayout bottomPanel,
                                                  ImageView firstImage,
                                                  ImageView secondImage,
                                                  AppCompatImageView backImage,
                                                  TextView titleView,
                                                  AppCompatButton leftButton,
                                                  AppCompatButton rightButton) {
        super(_bindingComponent, view, localFieldCount);
        this.container = container;
        this.button = button;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.backImage = backImage;
        this.titleView = titleView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
