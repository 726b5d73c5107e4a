/*
 * Binds a layout of twenty views and one included title layout to the fields of its parent class.
 * mapBindings fills a 22-slot array: slot 0 is the root ConstraintLayout, slot 1 the title's
 * binding, and slots 2 to 21 come from viewIdMap. The title binding is watched as local field 0,
 * so a change it reports sets dirty bit 0x1L. invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each pass through to that child as well as acting on this binding's own
 * flags.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.heytap.msp.mobad.api.R;

public class ActivityWappDetailV2BindingImpl extends ActivityWappDetailV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    static {
        // Sized 22 to match the bindings array; the include named activity_title inside slot 0
        // gets its binding in slot 1, with the last array giving its layout id.
        includedLayouts = new ViewDataBinding.IncludedLayouts(22);
        includedLayouts.setIncludes(0, 
            new String[] {"activity_title"},
            new int[] {1},
            new int[] {2131558845});
        // Maps view ids to slots 2 to 21, after the root in slot 0 and the include in slot 1.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(2131362494, 2);
        viewIdMap.put(2131363932, 3);
        // This key is read from the imported R class instead of being written as a number; its
        // view lands in slot 4.
        viewIdMap.put(R.id.tv_app_name, 4);
        viewIdMap.put(2131368031, 5);
        viewIdMap.put(2131368017, 6);
        viewIdMap.put(2131368018, 7);
        viewIdMap.put(2131368049, 8);
        viewIdMap.put(2131370001, 9);
        viewIdMap.put(2131369050, 10);
        viewIdMap.put(2131366951, 11);
        viewIdMap.put(2131365553, 12);
        viewIdMap.put(2131369997, 13);
        viewIdMap.put(2131370000, 14);
        viewIdMap.put(2131369921, 15);
        viewIdMap.put(2131369912, 16);
        viewIdMap.put(2131365533, 17);
        viewIdMap.put(2131369930, 18);
        viewIdMap.put(2131368028, 19);
        viewIdMap.put(2131368046, 20);
        viewIdMap.put(2131368020, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityWappDetailV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root, the include, and the twenty mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, includedLayouts, viewIdMap));
    }
    private ActivityWappDetailV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for titleBinding; the views follow the
        // superclass parameter order, so slot 4, for example, becomes textQuaternary, the twelfth
        // view argument.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[12]
            , (com.evdevan.xun.databinding.ActivityTitleBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.evdevan.xun.views.cornertextview.BorderTextView) bindings[21]
            , (com.evdevan.xun.views.cornertextview.BorderTextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.evdevan.xun.views.cornertextview.BorderTextView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (com.evdevan.xun.views.NoScrollView) bindings[16]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.evdevan.xun.views.SimpleRatingBar) bindings[9]
            );
        // Links the child so that its change notices reach this binding's onFieldChange as local
        // field 0.
        setContainedBinding(this.titleBinding);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once it has been bound into slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so the first scheduled bind sees a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1, the flag with no variable behind it; the child is invalidated
                // separately on the next line.
                mDirtyFlags = 0x2L;
        }
        // The child keeps its own dirty flags, so without this its views would not rebind.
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
        // A pending bind in the child counts as pending here, even when this binding's flags are
        // zero.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing, since the flag mapping lists no
        // variables.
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
            case 0 :
                // Local field 0 is titleBinding; any other id falls through to false.
                return onChangeTitleBinding((com.evdevan.xun.databinding.ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBinding(com.evdevan.xun.databinding.ActivityTitleBinding TitleBinding, int fieldId) {
        // fieldId 0 is BR._all, a whole-object change; returning true asks the base class for a
        // rebind, while other ids are ignored.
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
            // Flags are cleared first, then the child's pending bindings run now through
            // executeBindingsOn.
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
