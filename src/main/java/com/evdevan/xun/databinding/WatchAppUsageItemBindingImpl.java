/*
 * Keeps one app-usage row in step with two variables: each setter stores its value, sets a dirty
 * bit and requests a rebind, and executeBindings later takes and clears the bits and updates only
 * what they cover. Bit 0x1 marks the listener, 0x2 the usage pair and 0x4 a full invalidate. Root
 * clicks reach _internalCallbackOnClick, which forwards the view and pair to the listener.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WatchAppUsageItemBindingImpl extends WatchAppUsageItemBinding implements com.welderex.wear.ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view ids mapped to their binding index
        sViewsWithIds = new android.util.SparseIntArray();
        // Only indices 4 to 7 are located by id here; the constructor casts them to bottomDivider,
        // secondaryIcon, topDivider and separator.
        sViewsWithIds.put(2131363675, 4);
        sViewsWithIds.put(2131364301, 5);
        sViewsWithIds.put(2131366447, 6);
        sViewsWithIds.put(2131367657, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // holding value modification state flags
    private long mDirtyFlags = -1L;

    public WatchAppUsageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 sizes the bindings array, one slot for each index 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WatchAppUsageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, hence 0 local fields; slots are passed in superclass
        // parameter order, not index order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.appIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.appNameText.setTag(null);
        this.usageTimeText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.welderex.wear.ClickDispatcher(this, 1);
        // Marks everything dirty so the first executeBindings fills all three views and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, since 0x4 passes both masks in executeBindings and
                // other pending bits add nothing.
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
        // Any other id returns false; each id matches the one its setter passes to
        // notifyPropertyChanged.
        if (28 == variableId) {
            setItemListener((com.evdevan.xun.base.adapter.BaseBindingAdapter.OnItemListener) variable);
        }
        else if (25 == variableId) {
            setUsageInfo((kotlin.Pair<java.lang.Boolean, com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemListener(@Nullable com.evdevan.xun.base.adapter.BaseBindingAdapter.OnItemListener ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            // Neither executeBindings mask covers 0x1; the listener is read only when a click
            // happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setUsageInfo(@Nullable kotlin.Pair<java.lang.Boolean, com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration> UsageInfo) {
        this.mUsageInfo = UsageInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under one lock, so a setter running mid-binding keeps its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String usageInfoSecondAppName = null;
        int usageInfoSecondUseTime = 0;
        com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration usageInfoSecond = null;
        kotlin.Pair<java.lang.Boolean, com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration> usageInfo = mUsageInfo;
        java.lang.String usageInfoSecondAppIcon = null;
        java.lang.String usageTimeTextAndroidStringAppUseTimeFormatUsageInfoSecondUseTime = null;

        // Example: after only setItemListener the flags are 0x1, and 0x1 & 0x6 is 0, so no view is
        // touched.
        if ((dirtyFlags & 0x6L) != 0) {



                if (usageInfo != null) {
                    // read usageInfo.second
                    usageInfoSecond = usageInfo.getSecond();
                }


                // A null pair or second leaves icon and name null and use time 0; the views are
                // still set.
                if (usageInfoSecond != null) {
                    // read usageInfo.second.appIcon
                    usageInfoSecondAppIcon = usageInfoSecond.getAppIcon();
                    // read usageInfo.second.appName
                    usageInfoSecondAppName = usageInfoSecond.getAppName();
                    // read usageInfo.second.useTime
                    usageInfoSecondUseTime = usageInfoSecond.getUseTime();
                }


                // format usageInfo.second.useTime
                usageTimeTextAndroidStringAppUseTimeFormatUsageInfoSecondUseTime = com.evdevan.xun.utils.TimeUtil.formatSecondsToHHmm(usageInfoSecondUseTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.evdevan.xun.base.adapter.ViewBindingAdapters.glideBackground(this.appIcon, usageInfoSecondAppIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appNameText, usageInfoSecondAppName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usageTimeText, usageTimeTextAndroidStringAppUseTimeFormatUsageInfoSecondUseTime);
        }
        // Only invalidateAll sets 0x4, so the listener is attached on the first pass and after any
        // later invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.evdevan.xun.base.adapter.BaseBindingAdapter.OnItemListener itemListener = mItemListener;
        // Both fields are read at click time, so the listener gets the current pair; with no
        // listener nothing happens.
        kotlin.Pair<java.lang.Boolean, com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration> usageInfo = mUsageInfo;

        if (itemListener != null) {
            itemListener.onClick(callbackArg_0, usageInfo);
        }
    }
}
