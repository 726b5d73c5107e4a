/*
 * Wires the map-zone drawing screen. The constructor maps the layout into an eleven-slot array,
 * passes ten of those views to the base class, creates five ClickDispatchers numbered 1 to 5 and
 * marks the binding dirty. executeBindings runs after a rebind request and, when bit 0x10 is
 * present, attaches those dispatchers to the back image, second image, plain button and left and
 * right buttons. Each tap returns through _internalCallbackOnClick with its dispatcher's number,
 * and every number is forwarded to the same current clickListener, so the listener must identify
 * the view itself.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaGuardDrawMapZoneViewModel;

public class ActivityAreaGuardDrawMapZoneBindingImpl extends ActivityAreaGuardDrawMapZoneBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(2131362886, 6);
        sViewsWithIds.put(2131367849, 7);
        sViewsWithIds.put(2131362842, 8);
        sViewsWithIds.put(2131364092, 9);
        sViewsWithIds.put(2131362178, 10);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Each listener field holds a ClickDispatcher built once in the constructor with its own
     * source id: left 4, right 5, second image 2, button 3, back 1.
     */
    @Nullable
    private final View.OnClickListener leftButtonListener;

    @Nullable
    private final View.OnClickListener rightButtonListener;

    @Nullable
    private final View.OnClickListener secondImageListener;

    @Nullable
    private final View.OnClickListener buttonListener;

    @Nullable
    private final View.OnClickListener backListener;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x10.
     */
    private long dirtyFlags = -1L;

    public ActivityAreaGuardDrawMapZoneBindingImpl(@Nullable DataBindingComponent component, @NonNull View layoutRoot) {
        this(component, layoutRoot, ViewDataBinding.mapBindings(component, layoutRoot, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x2 is recorded, yet executeBindings acts only on 0x10. The dispatchers already
            // attached forward to the new listener anyway.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setTitle(@Nullable String title) {
        // Title and description are stored without a dirty bit, notification or rebind, so
        // executeBindings does not read them.
        this.title = title;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setViewModel(@Nullable AreaGuardDrawMapZoneViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // For example, tapping the right button arrives with sourceId 5 from its dispatcher. An id
        // outside 1 to 5 matches no case and is ignored.
        switch (sourceId) {
            case 1: {
                View.OnClickListener listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
            }
            case 2: {
                View.OnClickListener listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
            }
            case 3: {
                View.OnClickListener listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
            }
            case 4: {
                View.OnClickListener listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
            }
            case 5: {
                View.OnClickListener listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Snapshot and then reset the flags inside the lock, so a concurrent setter either lands
        // in this snapshot or stays pending for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Listeners are attached only when 0x10 is set. After the first pass dirtyFlags is 0, and
        // later setClickListener calls add only 0x2, so this block does not repeat.
        if ((dirtyFlags & 0x10L) != 0L) {
            this.backImage.setOnClickListener(this.backListener);
            this.button.setOnClickListener(this.buttonListener);
            this.leftButton.setOnClickListener(this.leftButtonListener);
            this.rightButton.setOnClickListener(this.rightButtonListener);
            ImageView imageView = this.secondImage;
            imageView.setOnClickListener(this.secondImageListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Ids 3, 6, 20 and 61 pick a setter. Any other id returns false, which tells the caller
        // the variable does not belong to this layout.
        if (3 == variableId) {
            setDescription((String) value);
        } else if (6 == variableId) {
            setClickListener((View.OnClickListener) value);
        } else if (20 == variableId) {
            setTitle((String) value);
        } else if (61 == variableId) {
            setViewModel((AreaGuardDrawMapZoneViewModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ActivityAreaGuardDrawMapZoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 to 10 come from the id table. Slot 1 is the back image, 2 the second image, 3
        // the button, and 4 and 5 the left and right buttons.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[10],
                (Button) bindings[3], (ConstraintLayout) bindings[8],
                (ConstraintLayout) bindings[6], (ImageView) bindings[9],
                (ImageView) bindings[2], (AppCompatImageView) bindings[1],
                (TextView) bindings[7], (AppCompatButton) bindings[4],
                (AppCompatButton) bindings[5]);
        this.backImage.setTag(null);

        this.button.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        // The second image is read straight from slot 2, the same object the base constructor
        // stored in secondImage.
        ImageView imageView = (ImageView) bindings[2];
        imageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Dispatcher numbers must match the cases in _internalCallbackOnClick, each of which
        // routes to clickListener.
        this.leftButtonListener = new ClickDispatcher(this, 4);
        this.rightButtonListener = new ClickDispatcher(this, 5);
        this.secondImageListener = new ClickDispatcher(this, 2);
        this.buttonListener = new ClickDispatcher(this, 3);
        this.backListener = new ClickDispatcher(this, 1);
        invalidateAll();
    }

}
