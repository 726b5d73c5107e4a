/*
 * Binds the offline-location screen's layout: views are looked up once at construction, and a
 * dirty-bit word records which inputs changed since the last binding pass. Setting the listener or
 * invalidating marks bits and requests a rebind. When the framework later runs executeBindings, it
 * consumes those bits and attaches the listener to the toggle switch through one reused delegating
 * wrapper. The view model is stored but triggers no rebind and is not read during binding. Every
 * read and write of the dirty bits holds the object's lock, so a setter and the binding pass never
 * see a half-updated value.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.R;

public class ActivityOfflinelocationOffBindingImpl extends ActivityOfflinelocationOffBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array; slots 0 and 1 are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.collapsing_title_bar, 2);
        sViewsWithIds.put(R.id.mUI_OfflineLocation, 3);
        sViewsWithIds.put(R.id.txtOfflineLocation, 4);
        sViewsWithIds.put(R.id.offlineLocationTip, 5);
        sViewsWithIds.put(R.id.expiredTv, 6);
        sViewsWithIds.put(R.id.expiredIv, 7);
        sViewsWithIds.put(R.id.updateTimeTv, 8);
        sViewsWithIds.put(R.id.updateTimeTitle, 9);
        sViewsWithIds.put(R.id.descTv, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private DelegatingClickListener clickListenerWrapper;

    // runtime flag: 0x1 listener changed, 0x4 rebind everything
    private long dirtyFlags = -1L;

    public ActivityOfflinelocationOffBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the root, the switch, and the nine id-mapped views at slots 2 to
        // 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityOfflinelocationOffBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.evdevan.xun.miCustomViews.CollapsingTitleBar) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ToggleButton) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags used during mapping are cleared once the views have been captured.
        this.rootLayout.setTag(null);
        this.offlineSwitch.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending listener bit is replaced by the
                // full-rebind bit, which the 0x5 mask in executeBindings still covers.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong type throws ClassCastException at the
        // cast.
        if (32 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.xun.locationProject.OfflineLocationOffViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    /**
     * Only stores the model: no dirty bit is set, no rebind is requested, and executeBindings does
     * not read it.
     */
    public void setViewModel(@Nullable com.evdevan.xun.locationProject.OfflineLocationOffViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super call passes 0), so there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; a setter that runs during binding sets fresh bits
            // and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener listener = this.listener;
        DelegatingClickListener listenerWrapped = null;

        // 0x5 covers the listener bit and the full-rebind bit, e.g. after invalidateAll the flags
        // are 0x4 and 0x4 & 0x5 = 4, so this runs; the initial -1 also matches.
        if ((dirtyFlags & 0x5L) != 0 && listener != null) {
            // reuse a single delegating listener across rebinds
            listenerWrapped = ((this.clickListenerWrapper == null) ?
                (this.clickListenerWrapper = new DelegatingClickListener()) :
                this.clickListenerWrapper).wrap(listener);
        }
        // This runs even when the listener is null, in which case listenerWrapped stays null and
        // the switch's click listener is cleared.
        if ((dirtyFlags & 0x5L) != 0) {
            this.offlineSwitch.setOnClickListener(listenerWrapped);
        }
    }
    // Listener Stub Implementations
    public static class DelegatingClickListener implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to whichever target the last wrap call stored.
            this.value.onClick(arg0);
        }
        /**
         * Replaces the target and returns null for a null target, so the result can go straight to
         * setOnClickListener.
         */
        public DelegatingClickListener wrap(android.view.View.OnClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
    }
}
