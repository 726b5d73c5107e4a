/*
 * Binds a member detail layout whose only dynamic behavior is click handling. actionImage and
 * actionLayout get ClickDispatcher listeners that forward to a single settable clickListener. No
 * observable slots are registered, so onFieldChange always returns false and no view content is
 * set here. invalidateAll marks bit 4, and the following executeBindings pass attaches both
 * dispatchers. setClickListener marks bit 1, which no pass acts on.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welderex.wear.ClickDispatcher;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.viewmodel.MemberDetailViewModel;

public class ActivityMemberDetailBindingImpl extends ActivityMemberDetailBinding implements ClickDispatcher.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    private long dirtyFlags;
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener2;

    public ActivityMemberDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 18 slots. Slots 0 to 2 are the three views whose tags the private
        // constructor clears, and 3 to 17 are found by id through viewIdsMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includedLayouts, viewIdsMap));
    }

    private ActivityMemberDetailBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppBarLayout)bindings[3], (CollapsingToolbarLayout)bindings[4], (ImageView)bindings[8], (RelativeLayout)bindings[10], (RelativeLayout)bindings[13], (RelativeLayout)bindings[15], (LinearLayout)bindings[2], (LinearLayoutCompat)bindings[0], (ImageView)bindings[17], (AppCompatImageView)bindings[1], (Toolbar)bindings[6], (TextView)bindings[14], (TextView)bindings[12], (TextView)bindings[9], (TextView)bindings[16], (TextView)bindings[11], (TextView)bindings[5], (TextView)bindings[7]);
        this.dirtyFlags = -1L;
        this.actionLayout.setTag((Object)null);
        this.contentLayout.setTag((Object)null);
        this.actionImage.setTag((Object)null);
        this.setRootTag(view);
        // These source ids are what _internalCallbackOnClick switches on; executeBindings gives 1
        // to actionImage and 2 to actionLayout.
        this.clickListener1 = new ClickDispatcher(this, 1);
        this.clickListener2 = new ClickDispatcher(this, 2);
        this.invalidateAll();
    }

    public void setMemberDetailViewModel(@Nullable MemberDetailViewModel model) {
        this.viewModel = model;
    }

    /**
     * No pass is needed for a new listener: the dispatchers read clickListener when a click
     * arrives, so the change applies on the next click.
     */
    @Override
    public void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Id 6 routes to setClickListener and 61 to setMemberDetailViewModel. Any other id returns
     * false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            this.setClickListener((View.OnClickListener)variable);
        } else if (61 == variableId) {
            this.setMemberDetailViewModel((MemberDetailViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Bit 4 survives only from invalidateAll, so the listeners are attached on the first pass
        // after construction and after each full invalidation.
        if ((dirtyFlags & 4L) != 0L) {
            this.actionLayout.setOnClickListener(this.clickListener2);
            this.actionImage.setOnClickListener(this.clickListener1);
        }

    }

    /**
     * Both sources call the same listener with the clicked view, so it must tell actionImage from
     * actionLayout by that view. With no listener set, a click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        View.OnClickListener listener = null;
        switch(sourceId) {
            case 1:
                listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(callbackView);
                }
                break;
            case 2:
                listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(callbackView);
                }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    static {
        // Maps layout view ids to slots 3 to 17, matching the casts at those indexes in the super
        // call.
        viewIdsMap.put(2131362039, 3);
        viewIdsMap.put(2131362935, 4);
        viewIdsMap.put(2131369413, 5);
        viewIdsMap.put(R.id.toolbar, 6);
        viewIdsMap.put(2131369457, 7);
        viewIdsMap.put(2131364260, 8);
        viewIdsMap.put(2131368654, 9);
        viewIdsMap.put(2131365629, 10);
        viewIdsMap.put(2131368937, 11);
        viewIdsMap.put(2131368651, 12);
        viewIdsMap.put(2131365726, 13);
        viewIdsMap.put(2131368519, 14);
        viewIdsMap.put(2131365727, 15);
        viewIdsMap.put(2131368835, 16);
        viewIdsMap.put(2131367663, 17);
    }
}
