/*
 * Locates the views of the intro layout and passes them to FragmentWAppIntroV2Binding.
 * sViewsWithIds gives each listed view id a slot from 1 to 11; mapBindings fills a twelve-slot
 * array whose slot 0 is the root FrameLayout, and the private constructor casts each slot to the
 * type its field expects. No variables or observed fields are bound, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a pending-rebind flag.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.msp.mobad.api.R;

public class FragmentWAppIntroV2BindingImpl extends FragmentWAppIntroV2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each slot must stay below the count of 12 passed to mapBindings and must hold a view
        // whose class matches the cast made for that slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131368032, 1);
        sViewsWithIds.put(R.id.tv_app_detail, 2);
        sViewsWithIds.put(2131368026, 3);
        sViewsWithIds.put(2131368027, 4);
        sViewsWithIds.put(2131368041, 5);
        sViewsWithIds.put(2131368040, 6);
        sViewsWithIds.put(2131365718, 7);
        sViewsWithIds.put(2131365736, 8);
        sViewsWithIds.put(2131368896, 9);
        sViewsWithIds.put(2131368895, 10);
        sViewsWithIds.put(2131365612, 11);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentWAppIntroV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve covers slot 0 for the root plus the eleven id-mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentWAppIntroV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go by position, not slot order: layoutOne takes slot 11 and labelTwo takes slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (com.evdevan.xun.views.justtext.MakeToJustTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.evdevan.xun.views.justtext.MakeToJustTextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (com.evdevan.xun.views.justtext.MakeToJustTextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set; this initializer runs after the super constructor returns and before the
     * constructor body, where invalidateAll replaces it with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
