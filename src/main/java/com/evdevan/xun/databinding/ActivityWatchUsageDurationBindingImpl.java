/*
 * Connects an inflated layout to data binding: the constructor has mapBindings collect 24 views
 * into an array, passes them to the base binding, and wraps this object in four ClickDispatcher
 * listeners. A full invalidate sets bit 0x4, and the next executeBindings attaches those four
 * listeners to their views. Clicks return through _internalCallbackOnClick, which forwards every
 * source to whatever clickListener is set at that moment, so the listener can be swapped without a
 * rebind. The view model is only stored, and no view reads it here. mDirtyFlags is the shared
 * state, and every access to it synchronizes on this.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.appManagerAndControl.viewmodel.WatchUsageDurationViewModel;

/**
 * Implements ClickCallback so the ClickDispatcher objects built in the constructor can route
 * clicks back into this binding.
 */
public class ActivityWatchUsageDurationBindingImpl extends ActivityWatchUsageDurationBinding implements ClickDispatcher.ClickCallback {

    /**
     * Null because the layout has no included binding layouts, so mapBindings has no includes to
     * bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * These views are found by id instead of by binding tag; each entry gives the array slot
     * mapBindings stores that view in, so slots 5 to 23 here match the bindings[5] to bindings[23]
     * casts below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * One listener per clickable view, final and built once in the constructor, so executeBindings
     * attaches the same objects on every full invalidate.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Bit set of pending changes: 0x1 means a new click listener and 0x4 a full invalidate; the
     * starting value -1 marks everything pending until the constructor's invalidateAll narrows it
     * to 0x4.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362886, 5);
        sViewsWithIds.put(2131367849, 6);
        sViewsWithIds.put(2131366074, 7);
        sViewsWithIds.put(2131365934, 8);
        sViewsWithIds.put(2131369929, 9);
        sViewsWithIds.put(2131369512, 10);
        sViewsWithIds.put(2131369511, 11);
        sViewsWithIds.put(2131369514, 12);
        sViewsWithIds.put(2131369513, 13);
        sViewsWithIds.put(2131369516, 14);
        sViewsWithIds.put(2131363718, 15);
        sViewsWithIds.put(2131367361, 16);
        sViewsWithIds.put(2131369861, 17);
        sViewsWithIds.put(2131368527, 18);
        sViewsWithIds.put(2131364299, 19);
        sViewsWithIds.put(2131366927, 20);
        sViewsWithIds.put(2131369862, 21);
        sViewsWithIds.put(2131365698, 22);
        sViewsWithIds.put(2131364320, 23);
    }

    public ActivityWatchUsageDurationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings sizes the array at 24, one past the highest slot, 23, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private ActivityWatchUsageDurationBindingImpl(DataBindingComponent bindingComponent, View root, @NonNull
            Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has nothing to handle; each cast must match the view type at its slot or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (com.github.mikephil.newcharting.charts.BarChart) bindings[15]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (com.github.mikephil.newcharting.charts.BarChart) bindings[16]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (android.view.View) bindings[17], (android.view.View) bindings[21]
                , (android.view.View) bindings[9]);
        // Clears the tags that mapBindings used to locate these five views, so their tags are free
        // again.
        this.actionLayout.setTag(null);
        this.rlDay.setTag(null);
        this.rlWeek.setTag(null);
        this.rootLayout.setTag(null);
        this.backImage.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Each dispatcher gets this class as its callback and a number matching a case in
        // _internalCallbackOnClick; they must exist before invalidateAll so the first bind
        // attaches non-null listeners.
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback1 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment instead of OR drops other pending bits, because a full bind covers them;
            // 0x4 is the bit executeBindings tests before attaching the listeners.
            mDirtyFlags = 0x4L;
        }
        // requestRebind schedules executeBindings instead of binding inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a bit set on another thread is seen; any
        // nonzero bit means executeBindings still has work to do.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the base constructor got 0, so there is never
        // a change to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than 6 and 61 return false, which tells the caller this layout has no such
        // variable.
        if (6 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (61 == variableId) {
            setViewModel((WatchUsageDurationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener Listener) {
        // The field is stored before the dirty bit is set, so a rebind triggered by this call sees
        // the new listener; clicks use it at once because the dispatch reads the field at click
        // time, not at bind time.
        this.clickListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 6 is the id that setVariable maps to this listener, so observers of that property learn
        // it changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setViewModel(@Nullable WatchUsageDurationViewModel ViewModel) {
        // Only stores the reference, with no dirty bit and no rebind; executeBindings here reads
        // nothing from the view model.
        this.viewModel = ViewModel;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // All four source numbers forward to the same clickListener along with the clicked view,
        // so the listener tells targets apart by that view; an unknown number does nothing.
        switch (sourceId) {
            case 1: {
                // Copying the field into a local keeps the null check and the call on the same
                // object even if setClickListener runs in between; a null listener just drops the
                // click.
                android.view.View.OnClickListener callbackArg_1 = this.clickListener;
                if (callbackArg_1 != null) {
                    callbackArg_1.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener callbackArg_02 = this.clickListener;
                if (callbackArg_02 != null) {
                    callbackArg_02.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                android.view.View.OnClickListener callbackArg_03 = this.clickListener;
                if (callbackArg_03 != null) {
                    callbackArg_03.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                android.view.View.OnClickListener callbackArg_04 = this.clickListener;
                if (callbackArg_04 != null) {
                    callbackArg_04.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a bit set while views are being
        // updated starts another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only invalidateAll sets 0x4, so a new click listener (0x1) reattaches nothing; the
        // dispatchers already forward to the current field.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionLayout.setOnClickListener(mCallback4);
            this.rlDay.setOnClickListener(mCallback2);
            this.rlWeek.setOnClickListener(mCallback3);
            this.backImage.setOnClickListener(mCallback1);
        }
    }

}
