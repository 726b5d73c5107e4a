/*
 * Declares the typed view references for the area-guard settings screen. These are a container,
 * twelve numbered item layouts, an icon, a save button, a nested scroll view, a back image, a
 * logo, a title and a divider, twenty views in all, plus a bindable click listener and
 * AreaGuardSettingViewModel. A subclass locates these views and passes them in one fixed order to
 * the protected constructor, which stores each in a final field. Only setClickListener is
 * abstract, so the subclass decides how listener changes are tracked and applied.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardSettingViewModel;

public abstract class ActivityAreaGuardSettingBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;

    /**
     * The twelve item layouts are separate fields of the same type; only parameter position
     * decides which layout lands in which field.
     */
    @NonNull
    public final ConstraintLayout firstItem;

    @NonNull
    public final ConstraintLayout secondItem;

    @NonNull
    public final ConstraintLayout thirdItem;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppCompatButton saveButton;

    @NonNull
    public final ConstraintLayout fourthItem;

    @NonNull
    public final ConstraintLayout fifthItem;

    @NonNull
    public final ConstraintLayout sixthItem;

    @NonNull
    public final ConstraintLayout seventhItem;

    @NonNull
    public final ConstraintLayout eighthItem;

    @NonNull
    public final ConstraintLayout ninthItem;

    @NonNull
    public final ConstraintLayout tenthItem;

    @NonNull
    public final ConstraintLayout eleventhItem;

    @NonNull
    public final ConstraintLayout twelfthItem;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView titleView;

    /**
     * Typed as a plain View, so any View subclass can fill this slot.
     */
    @NonNull
    public final View divider;

    /**
     * Bindable fields are protected so the concrete subclass can read them when handling clicks or
     * applying bindings.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected AreaGuardSettingViewModel viewModel;

    /**
     * The twenty view arguments are assigned one to one in declaration order. Because several
     * share a type, a misordered call still compiles but points fields at the wrong views.
     */
    protected ActivityAreaGuardSettingBinding(Object _bindingComponent,
                                              View view,
                                              int localFieldCount,
                                              ConstraintLayout container,
                                              ConstraintLayout firstItem,
                                              ConstraintLayout secondItem,
                                              ConstraintLayout thirdItem,
                                              ImageView icon,
                                              AppCompatButton saveButton,
                                              ConstraintLayout fourthItem,
                                              ConstraintLayout fifthItem,
                                              ConstraintLayout sixthItem,
                                              ConstraintLayout seventhItem,
                                              ConstraintLayout eighthItem,
                                              ConstraintLayout ninthItem,
                                              ConstraintLayout tenthItem,
                                              ConstraintLayout eleventhItem,
                                              ConstraintLayout twelfthItem,
                                              NestedScrollView scrollView,
                                              AppCompatImageView backImage,
                                              ImageView logoImage,
                                              TextView titleView,
                                              View divider) {
        super(_bindingComponent, view, localFieldCount);
        this.container = container;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.icon = icon;
        this.saveButton = saveButton;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
        this.eighthItem = eighthItem;
        this.ninthItem = ninthItem;
        this.tenthItem = tenthItem;
        this.eleventhItem = eleventhItem;
        this.twelfthItem = twelfthItem;
        this.scrollView = scrollView;
        this.backImage = backImage;
        this.logoImage = logoImage;
        this.titleView = titleView;
        this.divider = divider;
    }

    /**
     * Implementations may receive null to clear the listener, as the Nullable annotation allows.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
