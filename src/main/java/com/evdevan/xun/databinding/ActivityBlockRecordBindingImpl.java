/*
 * Binds the block-record screen's views and routes taps on the back image to whatever click
 * listener is set at the moment of the tap. Construction maps the root into a nine-slot array,
 * with the root and back image at slots 0 and 1 and id-matched views at slots 2 to 8, then passes
 * them to the abstract parent and calls invalidateAll. Dirty bits guarded by this object's lock
 * drive executeBindings, whose only work is attaching the ClickDispatcher to the back image.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welderex.wear.ClickDispatcher;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.viewmodel.BlockRecordViewModel;

public class ActivityBlockRecordBindingImpl extends ActivityBlockRecordBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Pairs each view resource id with its slot in the bindings array; slots 0 and 1 are
        // absent because the root and back image are not found through this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362039, 2);
        sViewsWithIds.put(2131362935, 3);
        sViewsWithIds.put(2131369413, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(2131369457, 6);
        sViewsWithIds.put(2131362166, 7);
        sViewsWithIds.put(2131363336, 8);
    }
    /**
     * Bit 0x1 marks a new click listener and 0x4 a full invalidation; the initial -1 reads as
     * pending until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ActivityBlockRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityBlockRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2]
            , (RecyclerView) bindings[7]
            , (CollapsingToolbarLayout) bindings[3]
            , (LinearLayout) bindings[8]
            , (CoordinatorLayout) bindings[0]
            , (AppCompatImageView) bindings[1]
            , (Toolbar) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        this.content.setTag(null);
        this.imgBack.setTag(null);
        setRootTag(root);
        // Built before invalidateAll, so the binding pass has a callback to install; the source id
        // 1 comes back to _internalCallbackOnClick, which ignores it.
        mCallback1 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Id 6 is also the id setClickListener passes to notifyPropertyChanged; ids other than 6
        // and 61 change nothing and return false.
        if (6 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((BlockRecordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Sets no dirty bit and requests no rebind, so executeBindings never reads the view model.
     */
    public void setViewModel(@Nullable BlockRecordViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step leaves any bit set by a concurrent
            // setter for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // the back button's click callback is attached on the first binding pass only
        if ((dirtyFlags & 0x4L) != 0) {
            this.imgBack.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean clickListenerJavaLangObjectNull = false;
        // With a null listener the tap is dropped; because the field is read here, a listener set
        // after binding takes effect at once.
        View.OnClickListener clickListener = mClickListener;

        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(callbackArg_0);
        }
    }
}
