/*
 * Binds a layout holding one included title layout and four other views. mapBindings fills a
 * 6-slot array: slot 0 is the root ConstraintLayout, slot 1 the included title's binding, and
 * slots 2 to 5 come from viewIdMap. The included binding is watched as local field 0, so a change
 * it reports sets dirty bit 0x1L. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass through to that child as well as acting on this binding's own flags.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityWappCategoryV2BindingImpl extends ActivityWappCategoryV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    static {
        // Sized 6 to match the bindings array; setIncludes(0, ...) says the view in slot 0 holds
        // one include named activity_title, whose binding goes in slot 1, with the last array
        // giving its layout id.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        includedLayouts.setIncludes(0, 
            new String[] {"activity_title"},
            new int[] {1},
            new int[] {2131558845});
        viewIdMap = new android.util.SparseIntArray();
        // Slots start at 2 because slot 0 is the root and slot 1 the include.
        viewIdMap.put(2131362493, 2);
        viewIdMap.put(2131369939, 3);
        viewIdMap.put(2131366965, 4);
        viewIdMap.put(2131368130, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityWappCategoryV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private ActivityWappCategoryV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for titleBinding, which onFieldChange handles.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.evdevan.xun.databinding.ActivityTitleBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[3]
            );
        // Links the child so that its change notices reach this binding's onFieldChange as local
        // field 0.
        setContainedBinding(this.titleBinding);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once it has been bound into slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1, the flag with no variable behind it; the child is invalidated on
                // its own just after.
                mDirtyFlags = 0x2L;
        }
        // The child keeps separate dirty flags, so it must be invalidated too or its views would
        // not rebind.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending bind in the child counts as pending here, even when this binding's own flags
        // are zero.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so that both bindings follow one lifecycle.
        titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is titleBinding; any other id falls through to false.
            case 0 :
                return onChangeTitleBinding((com.evdevan.xun.databinding.ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBinding(com.evdevan.xun.databinding.ActivityTitleBinding TitleBinding, int fieldId) {
        // fieldId 0 is BR._all, a whole-object change; returning true tells the base class a
        // rebind is needed, while other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared first, then executeBindingsOn runs the child's pending bindings
            // now instead of waiting for its own schedule.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBinding
        flag 1 (0x2L): null
    flag mapping end*/
}
