/*
 * Binds the two strings of the share dialog to its two text views. The pager, indicator row,
 * spacer view and cancel button are mapped but get no binding, and no click listener is wired
 * here. setFirstText and setSecondText each store the value, set one bit and request a rebind.
 * executeBindings copies and clears the bits under the lock, then rewrites the matching view.
 */
package com.brarovia.ui_component.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.BindingIds;
import com.brarovia.ui_component.R;

public class DialogXunShareBindingImpl extends DialogXunShareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Puts these ids at slots 3 to 6, the same slots the constructor casts for the spacer,
        // pager, indicator row and cancel button.
        sViewsWithIds.put(R.id.view_height, 3);
        sViewsWithIds.put(R.id.vp_share_items, 4);
        sViewsWithIds.put(R.id.ll_indicator, 5);
        sViewsWithIds.put(R.id.btn_cancel, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a setter running during the pass leaves its bit for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shareDialogMFirstText = mFirstText;
        java.lang.String shareDialogMSecondText = mSecondText;

        // Example: a lone setSecondText call gives 0x2, so only secondTextView is rewritten. The
        // 0x4 from invalidateAll is in both masks, so a full pass writes both views.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(secondTextView, shareDialogMSecondText);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(firstTextView, shareDialogMFirstText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): firstText
        flag 1 (0x2L): secondText
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
    public DialogXunShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogXunShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tags on the root and both text views after mapping. setRootTag then tags the
        // root with this binding.
        this.rootLayout.setTag(null);
        this.secondTextView.setTag(null);
        this.firstTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4, dropping pending bits. This is harmless because 0x4 is in both
                // masks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // BindingIds.title routes to setFirstText and message routes to setSecondText. Any
            // other id returns false.
            if (BindingIds.title == variableId) {
                setFirstText((java.lang.String) variable);
            }
            else if (BindingIds.message == variableId) {
                setSecondText((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setFirstText(@Nullable java.lang.String FirstText) {
        this.mFirstText = FirstText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies under BindingIds.title, the id setVariable routes here.
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }
    @Override
    public void setSecondText(@Nullable java.lang.String SecondText) {
        this.mSecondText = SecondText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies under BindingIds.message, the id setVariable routes here.
        notifyPropertyChanged(BindingIds.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the local field count is 0, so no field is observed.
        return false;
    }
}
