/*
 * Binds a ConstraintLayout screen holding an included title layout, three groups, three images,
 * seven text views and two web views, none of them fed by variables. Static tables steer
 * mapBindings into a 17-slot array, and the constructor casts those slots into the parent class
 * and links the title binding as a contained child. Dirty bits here, together with the child's own
 * state, decide hasPendingBindings, and executeBindings clears them and passes the rebind on to
 * the title binding.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.BR;
import com.evdevan.xun.R;

public class ActivityCmccalbum2BindingImpl extends ActivityCmccalbum2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The 17 matches the slot count given to mapBindings: slot 0 is the root, slot 1 the title
        // include, and the id table below fills slots 2 through 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // the title bar is an included layout bound at index 1
        sIncludes.setIncludes(0
                , new String[]{"activity_title"}
                , new int[]{1}
                , new int[]{R.layout.activity_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131364150, 2);
        sViewsWithIds.put(2131368770, 3);
        sViewsWithIds.put(2131368769, 4);
        sViewsWithIds.put(2131363618, 5);
        sViewsWithIds.put(2131364275, 6);
        sViewsWithIds.put(2131368663, 7);
        sViewsWithIds.put(2131368664, 8);
        sViewsWithIds.put(2131368662, 9);
        sViewsWithIds.put(2131363610, 10);
        sViewsWithIds.put(2131364120, 11);
        sViewsWithIds.put(2131368347, 12);
        sViewsWithIds.put(2131368366, 13);
        sViewsWithIds.put(2131363595, 14);
        sViewsWithIds.put(2131370046, 15);
        sViewsWithIds.put(2131370047, 16);
    }

    // bit flags of pending rebinds
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root once using both static tables and returns the views in slot order for
     * the private constructor.
     */
    public ActivityCmccalbum2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityCmccalbum2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the title binding is field 0, the only
        // case in onFieldChange. Each cast must match the view type at its slot, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.Group) bindings[14]
                , (androidx.constraintlayout.widget.Group) bindings[10]
                , (androidx.constraintlayout.widget.Group) bindings[5]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (com.evdevan.xun.databinding.ActivityTitleBinding) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.webkit.WebView) bindings[15]
                , (android.webkit.WebView) bindings[16]
        );
        // Making the title binding contained routes its changes to onFieldChange, and
        // invalidateAll runs last because it calls titleBar.invalidateAll.
        setContainedBinding(this.titleBar);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind and replaces the all-ones start value of mDirtyFlags.
            mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit of its own is set, including the -1 start value, or while the
            // title binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the contained title binding, and any other id reports no
                // change.
                return onChangeTitleBinding((com.evdevan.xun.databinding.ActivityTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBinding(com.evdevan.xun.databinding.ActivityTitleBinding TitleBinding, int fieldId) {
        // Only a whole-binding change sets bit 0x1; for example, after invalidateAll the flags go
        // from 0x2 to 0x3, and returning true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included title layout gets the same owner, so its observers follow this screen's
        // lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the child rebinds, so a change arriving
            // during executeBindingsOn sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }
}
