/*
 * Binds one selectable BleBean row. A Pair whose first value marks selection and whose second
 * holds the bean supplies the icon and the name text. A click on the item layout goes through a
 * ClickDispatcher built with source id 1 and reaches the item listener together with that Pair.
 * Setters store a variable, OR a bit into mDirtyFlags and request a rebind; executeBindings later
 * snapshots and clears the flags under the lock and updates only the views whose bits are set. Bit
 * 0x1 marks the listener, 0x2 the selection pair and 0x4 a full rebind, which the constructor
 * requests so the click listener gets attached on the first pass.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.BleBean;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public class GuardAreaBleItemBindingImpl extends GuardAreaBleItemBinding implements ClickDispatcher.ClickCallback {

    /**
     * No included layouts are bound here, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the one view id that has no binding tag to slot 4 of the bindings array, which the
        // constructor casts to the close icon.
        sViewsWithIds.put(2131362163, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener itemClickCallback;

    /**
     * mapBindings walks the view tree into a five-slot array, with slots 0 to 3 from tagged views
     * and slot 4 from sViewsWithIds, and passes it to the private constructor.
     */
    public GuardAreaBleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GuardAreaBleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed, so nothing is observed and onFieldChange never has a
        // registration to react to.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[4]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[1]
            );
        // The tags on these views were needed only to locate them during mapBindings, so they are
        // cleared once the views are held in fields.
        this.bleIcon.setTag(null);
        this.bleNameText.setTag(null);
        this.itemLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        itemClickCallback = new ClickDispatcher(this, 1);
        // Requests the first full bind; until executeBindings runs, hasPendingBindings reports
        // true.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing into them, leaving only 0x4, the full-rebind bit.
     * executeBindings treats that bit as covering both the selection views and the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a setter or invalidateAll and the
     * next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a generic variable id to its typed setter: 28 goes to the item listener and 25 to
     * the selection pair. Any other id returns false, so the caller knows this layout has no such
     * variable. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setItemListener((BaseBindingAdapter.OnItemListener) variable);
        }
        else if (25 == variableId) {
            setBleSelection((Pair<Boolean, BleBean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only bit 0x1 is set, and executeBindings never tests it alone, because the listener is read
     * when a click happens rather than copied into a view.
     */
    @Override
    public void setItemListener(@Nullable BaseBindingAdapter.OnItemListener ItemListener) {
        this.itemListener = ItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which falls inside the 0x6 mask in executeBindings, so the icon and the name
     * text are recomputed on the next pass.
     */
    public void setBleSelection(@Nullable Pair<Boolean, BleBean> BleSelection) {
        this.bleSelection = BleSelection;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Always returns false, because this binding registered no observable fields that could dirty
     * it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setter called during binding marks a
        // fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String bleName = null;
        Pair<Boolean, BleBean> bleSelection = this.bleSelection;
        Boolean bleSelectionFirst = null;
        BleBean bleSelectionSecond = null;
        boolean selected = false;
        Drawable bleIconDrawable = null;

        // Mask 0x6 means the selection bit or the full-rebind bit. Example: after
        // setBleSelection(new Pair(true, bean)) the flags are 0x2, so selected is true, the icon
        // uses the first drawable id and the name comes from bean.getBleName(). Bit 0x4 is clear,
        // so the click listener is not set again.
        if ((dirtyFlags & 0x6L) != 0) {
                // A null pair leaves both parts null. safeUnbox then turns the missing flag into
                // false, so the row shows the unselected icon and no name.
                if (bleSelection != null) {
                    // read bleSelection.first
                    bleSelectionFirst = bleSelection.getFirst();
                    // read bleSelection.second
                    bleSelectionSecond = bleSelection.getSecond();
                }

                // read bleSelection.second.bleName
                bleName = (bleSelectionSecond) != null ? bleSelectionSecond.getBleName() : null;
                // read ViewDataBinding.safeUnbox(bleSelection.first)
                selected = ViewDataBinding.safeUnbox(bleSelectionFirst);
            if((dirtyFlags & 0x6L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // Chooses between two drawable ids by the selected flag and resolves either one
                // against the icon's own context.
                bleIconDrawable = AppCompatResources.getDrawable(bleIcon.getContext(), selected ? 2131234490 : 2131234492);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.bleIcon, bleIconDrawable);
            TextViewBindingAdapter.setText(this.bleNameText, bleName);
        }
        // Only a full rebind attaches the click listener. The listener object is created once in
        // the constructor, so later passes have nothing new to set.
        if ((dirtyFlags & 0x4L) != 0) {
            this.itemLayout.setOnClickListener(itemClickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // localize variables for thread safety
        Pair<Boolean, BleBean> bleSelection = this.bleSelection;
        // Both values are copied into locals before use, so a concurrent setter cannot clear the
        // listener between the null check and the call. The listener receives the current pair,
        // which may be newer than the one shown at the last bind.
        BaseBindingAdapter.OnItemListener itemListener = this.itemListener;

        if (itemListener != null) {
            itemListener.onClick(view, bleSelection);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
