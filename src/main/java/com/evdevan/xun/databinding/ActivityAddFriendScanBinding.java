/*
 * Declares the abstract data-binding base that gives typed, final, public access to ten views of
 * one layout, including an AddFriendScanMaskView, an AppCompatImageView and two TextViews. A
 * concrete subclass, ActivityAddFriendScanBindingImpl, locates the views and passes them to the
 * protected constructor. That constructor first hands the binding component, root view and local
 * field count to ViewDataBinding, then stores each view in its matching field. Since every field
 * is final, the set of views cannot change once construction ends.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.views.AddFriendScanMaskView;

public abstract class ActivityAddFriendScanBinding extends ViewDataBinding {

    protected ActivityAddFriendScanBinding(Object _bindingComponent, View _root, int _localFieldCount, 
ConstraintLayout innerConstraintLayout,
ImageView imageView,
LinearLayout linearLayout,
FrameLayout frameLayout,
ConstraintLayout rootConstraintLayout,
View overlayView,
AddFriendScanMaskView scanMaskView,
AppCompatImageView appCompatImage,
TextView firstTextView,
TextView secondTextView
  ) {
        super(_bindingComponent, _root, _localFieldCount );
this.innerConstraintLayout = innerConstraintLayout;
this.imageView = imageView;
this.linearLayout = linearLayout;
this.frameLayout = frameLayout;
this.rootConstraintLayout = rootConstraintLayout;
this.overlayView = overlayView;
this.scanMaskView = scanMaskView;
this.appCompatImage = appCompatImage;
this.firstTextView = firstTextView;
this.secondTextView = secondTextView;
  }
    @NonNull
public final ConstraintLayout innerConstraintLayout;
    @NonNull
public final ImageView imageView;
    @NonNull
public final LinearLayout linearLayout;
    @NonNull
public final FrameLayout frameLayout;
    @NonNull
public final ConstraintLayout rootConstraintLayout;
    @NonNull
public final View overlayView;
    @NonNull
public final AddFriendScanMaskView scanMaskView;
    @NonNull
public final AppCompatImageView appCompatImage;
    @NonNull
public final TextView firstTextView;
    @NonNull
public final TextView secondTextView;
}
