/*
 * Binds one row to its CommonAreaGuard entry and routes row clicks. Setters store a value, set a
 * bit in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the object lock, then updates only the views whose bits are set. Bit 0x1 stands for the
 * listener, 0x2 for the guard pair and 0x8 for a full invalidation. The container's click listener
 * calls back into _internalCallbackOnClick, which reads the current listener and pair at click
 * time.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdevan.xun.R;

public class CommonAreaItemBindingImpl extends CommonAreaItemBinding implements com.welderex.wear.ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Only the arrow view is located by its id, at slot 5. The other slots are filled by
     * mapBindings from the layout's binding tags, which the constructor then clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @Nullable
    private final android.view.View.OnClickListener mContainerClickListener;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 straight
     * away.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.arrow, 5);
    }
    public CommonAreaItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 is the root layout, and 1 to 5 are the views handed to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CommonAreaItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find these views. The arrow is absent from this
        // list because it was found by id.
        this.container.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mContainerClickListener = new com.welderex.wear.ClickDispatcher(this, 1);
        // Marks everything dirty so the first executeBindings attaches the click listener and
        // fills the guard views.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Read at click time, so a listener or pair set after the last rebind is still the one
        // used. guardData is passed on even when it is null.
        com.evdevan.xun.base.adapter.BaseBindingAdapter.OnItemListener itemListener = this.itemListener;
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.String>, com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard> guardData = this.guardData;

        if (itemListener != null) {
            itemListener.onClick(view, guardData);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any dirty bit counts as pending, including the listener-only bit 0x1, which changes
            // no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 28, 25 or 24 leaves everything unchanged and returns false.
        if (28 == variableId) {
            setItemListener((com.evdevan.xun.base.adapter.BaseBindingAdapter.OnItemListener) variable);
        }
        else if (25 == variableId) {
            setGuardData((kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.String>, com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard>) variable);
        }
        else if (24 == variableId) {
            setChecked((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemListener(@Nullable com.evdevan.xun.base.adapter.BaseBindingAdapter.OnItemListener ItemListener) {
        this.itemListener = ItemListener;
        synchronized(this) {
            // Bit 0x1 is outside the 0xa mask of executeBindings, so a new listener triggers a
            // rebind pass that updates no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setGuardData(@Nullable kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.String>, com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard> GuardData) {
        this.guardData = GuardData;
        synchronized(this) {
            // Bit 0x2 falls inside the 0xa mask, so the icon and both texts are refreshed, but the
            // click listener is not reattached. Example: 0x2 & 0xa = 0x2, which is nonzero, while
            // 0x2 & 0x8 = 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setChecked(@Nullable java.lang.Boolean Checked) {
        // Stores the value only: no dirty bit is set and no rebind is requested.
        this.checked = Checked;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops any pending 0x1 or 0x2 bit. Nothing is
                // lost, because 0x8 alone passes the 0xa mask and bit 0x1 updates no view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable fields are tracked, so there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A setter running during binding sets its bit again
        // and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.String>, com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard> guardData = this.guardData;
        // guardData.getSecond()
        com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard guardDataSecond = null;
        int guardDataSecondIcon = 0;
        java.lang.String guardDataSecondName = null;
        java.lang.String guardDataDes = null;

        // the guard entry is only read when the guard data or everything is dirty
        if ((dirtyFlags & 0xaL) != 0) {
            // A null pair or a null second element leaves icon 0 and null texts, and these are
            // still pushed to the three views.
            if (guardData != null) {
                guardDataSecond = guardData.getSecond();
            }
            if (guardDataSecond != null) {
                guardDataSecondIcon = guardDataSecond.getIcon();
                guardDataSecondName = guardDataSecond.getName();
                guardDataDes = guardDataSecond.getDes();
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {
            // Only on full invalidation. mContainerClickListener is final, so attaching it once
            // per invalidation is enough.
            this.container.setOnClickListener(mContainerClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.drawable(this.icon, guardDataSecondIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, guardDataSecondName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, guardDataDes);
        }
    }
}
