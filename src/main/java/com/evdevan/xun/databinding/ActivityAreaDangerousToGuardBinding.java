/*
 * Declares the typed view references and bindable variables for a screen holding a container, a
 * recycler list, an image and a text view, and leaves the click-listener setter abstract. A
 * concrete subclass locates the views and passes them up through the protected constructor, which
 * stores each one once. The four views are final and annotated non-null, while the two bindable
 * variables start null until a setter fills them.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaDangerousToGuardViewModel;

public abstract class ActivityAreaDangerousToGuardBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView textView;

    /**
     * The subclass reads this at click time, so replacing it takes effect without re-attaching
     * anything to views.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected AreaDangerousToGuardViewModel viewModel;

    protected ActivityAreaDangerousToGuardBinding(Object _bindingComponent,
                                                  View view,
                                                  int localFieldCount,
                                                  ConstraintLayout container,
                                                  RecyclerView recyclerView,
                                                  AppCompatImageView imageView,
                                                  TextView textView) {
        super(_bindingComponent, view, localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.textView = textView;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
