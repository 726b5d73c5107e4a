/*
 * Declares a data-binding base class that keeps final references to sixteen child views plus one
 * bindable click listener. The constructor hands the binding component, root view and local field
 * count to ViewDataBinding, then stores each view. setListener is left abstract, so a subclass
 * decides how the listener is stored and when the views are rebound; ActivityTextRecordBindingImpl
 * is the one shown.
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityTextRecordBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener nClickListener;
    @NonNull
    public final ConstraintLayout recordImageBg;
    @NonNull
    public final ConstraintLayout recordImageBottom;
    @NonNull
    public final ConstraintLayout recordImageMatrix;
    @NonNull
    public final ConstraintLayout recordImageAll;
    @NonNull
    public final ImageView recordImageBottomB;
    @NonNull
    public final ConstraintLayout recordImageContent;
    @NonNull
    public final RecyclerView recordImageList;
    @NonNull
    public final AppCompatImageView recordLeftIcon;
    @NonNull
    public final TextView recordLeftText;
    @NonNull
    public final AppCompatImageView recordRightIcon;
    @NonNull
    public final TextView recordRightText;
    @NonNull
    public final TextView recordTextTitle;
    @NonNull
    public final TextView recordTextViewTime;
    @NonNull
    public final AppCompatButton recordTvGuide;
    @NonNull
    public final AppCompatButton recordTvRestart;
    @NonNull
    public final AppCompatButton recordTvStart;

    /**
     * Each view argument is stored in the field of the same name. Several neighbouring parameters
     * share a type, for example the first four are all ConstraintLayout, so a subclass that passes
     * them in the wrong order still compiles but wires the wrong views.
     */
    protected ActivityTextRecordBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout recordImageBg, ConstraintLayout recordImageBottom, ConstraintLayout recordImageMatrix, ConstraintLayout recordImageAll, ImageView recordImageBottomB, ConstraintLayout recordImageContent, RecyclerView recordImageList, AppCompatImageView recordLeftIcon, TextView recordLeftText, AppCompatImageView recordRightIcon, TextView recordRightText, TextView recordTextTitle, TextView recordTextViewTime, AppCompatButton recordTvGuide, AppCompatButton recordTvRestart, AppCompatButton recordTvStart) {
        super(bindingComponent, view, localFieldCount);
        this.recordImageBg = recordImageBg;
        this.recordImageBottom = recordImageBottom;
        this.recordImageMatrix = recordImageMatrix;
        this.recordImageAll = recordImageAll;
        this.recordImageBottomB = recordImageBottomB;
        this.recordImageContent = recordImageContent;
        this.recordImageList = recordImageList;
        this.recordLeftIcon = recordLeftIcon;
        this.recordLeftText = recordLeftText;
        this.recordRightIcon = recordRightIcon;
        this.recordRightText = recordRightText;
        this.recordTextTitle = recordTextTitle;
        this.recordTextViewTime = recordTextViewTime;
        this.recordTvGuide = recordTvGuide;
        this.recordTvRestart = recordTvRestart;
        this.recordTvStart = recordTvStart;
    }

    /**
     * ActivityTextRecordBindingImpl stores the argument in nClickListener and marks the binding
     * dirty; passing null is accepted and makes later clicks on the four wired views do nothing.
     */
    public abstract void setListener(@Nullable View.OnClickListener onClickListener);
}
