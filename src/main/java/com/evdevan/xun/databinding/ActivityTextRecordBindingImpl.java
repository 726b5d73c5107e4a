/*
 * Binds seventeen views and routes four of their clicks to one listener. The public constructor
 * lets mapBindings collect the views, and the private constructor passes them to
 * ActivityTextRecordBinding and builds four ClickDispatcher objects, each carrying a callback id.
 * Clicks come back through _internalCallbackOnClick, which forwards to nClickListener. mDirtyFlags
 * is the state shared by setListener, invalidateAll, hasPendingBindings and executeBindings, and
 * outside the constructor it is only touched under the object's lock.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ClickDispatcher;

public class ActivityTextRecordBindingImpl extends ActivityTextRecordBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array mapBindings fills; these entries cover slots 5 to 16.
     * Slot 0 is the root, and slots 1 to 4 are the four views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Each dispatcher calls back into _internalCallbackOnClick with its own id. Because the
     * listener is looked up there on every click, these objects are created once and never
     * replaced.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    @Nullable
    private final View.OnClickListener mCallback3;

    @Nullable
    private final View.OnClickListener mCallback4;

    @Nullable
    private final View.OnClickListener mCallback5;
    /**
     * Bit 1 is set by setListener and bit 2 by invalidateAll. executeBindings acts only on bit 2,
     * and any non-zero value counts as pending.
     */
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Each put pairs a view id with its slot index. For example, slot 13 is later cast to
        // ImageView and becomes recordImageBottomB.
        sViewsWithIds.put(2131362905, 5);
        sViewsWithIds.put(2131367849, 6);
        sViewsWithIds.put(2131362903, 7);
        sViewsWithIds.put(2131369742, 8);
        sViewsWithIds.put(2131369741, 9);
        sViewsWithIds.put(2131362904, 10);
        sViewsWithIds.put(2131366989, 11);
        sViewsWithIds.put(2131366988, 12);
        sViewsWithIds.put(2131364331, 13);
        sViewsWithIds.put(2131368753, 14);
        sViewsWithIds.put(2131362902, 15);
        sViewsWithIds.put(2131370079, 16);
    }

    /**
     * The 17 requested slots cover indexes 0 to 16, the highest index used by the private
     * constructor's casts.
     */
    public ActivityTextRecordBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 17, sIncludes, sViewsWithIds));
    }

    /**
     * Each of ids 1 to 4 forwards the clicked view to nClickListener when it is non-null. Any
     * other id, or a null listener, is ignored. For example, a tap on recordLeftIcon arrives
     * through mCallback5, which was built with id 1, skips the nested branches and reaches the
     * last block.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackId, View view) {
        if (callbackId != 1) {
            if (callbackId != 2) {
                if (callbackId != 3) {
                    if (callbackId == 4 && this.nClickListener != null) {
                        this.nClickListener.onClick(view);
                        return;
                    }
                    return;
                } else if (this.nClickListener != null) {
                    this.nClickListener.onClick(view);
                    return;
                } else {
                    return;
                }
            } else if (this.nClickListener != null) {
                this.nClickListener.onClick(view);
                return;
            } else {
                return;
            }
        }
        if (this.nClickListener != null) {
            this.nClickListener.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared in one locked step, so a setListener that runs during
        // binding marks the object dirty again instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only the invalidateAll bit attaches the dispatchers. A setListener call sets just bit 1,
        // which is enough because the dispatchers read the new listener when a click happens.
        if ((dirtyFlags & 2) != 0) {
            this.recordLeftIcon.setOnClickListener(this.mCallback5);
            this.recordLeftText.setOnClickListener(this.mCallback3);
            this.recordRightIcon.setOnClickListener(this.mCallback4);
            this.recordRightText.setOnClickListener(this.mCallback2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are overwritten rather than ORed, so a pending bit 1 is dropped;
            // executeBindings reads only bit 2.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setListener(@Nullable View.OnClickListener onClickListener) {
        this.nClickListener = onClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Uses the same variable id, 32, that setVariable accepts, so observers of that id learn
        // of the new listener.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false and changes nothing. A value for id 32 that is not a
        // View.OnClickListener throws ClassCastException at the cast.
        if (32 != variableId) {
            return false;
        }
        setListener((View.OnClickListener) variable);
        return true;
    }

    private ActivityTextRecordBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The indexes must line up with sViewsWithIds and with the parent constructor's parameter
        // order. For example, bindings[1] becomes recordLeftIcon and bindings[16] becomes
        // recordTvStart.
        super(dataBindingComponent, view, 0, (ConstraintLayout) bindings[15], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[5], (ImageView) bindings[13], (ConstraintLayout) bindings[12], (RecyclerView) bindings[11], (AppCompatImageView) bindings[1], (TextView) bindings[3], (AppCompatImageView) bindings[4], (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[14], (AppCompatButton) bindings[9], (AppCompatButton) bindings[8], (AppCompatButton) bindings[16]);
        // All bits start set; invalidateAll at the end then replaces this with 2 so the first
        // executeBindings attaches the listeners.
        this.mDirtyFlags = -1;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags on the root and the four clickable views after mapBindings has used them
        // to find these views.
        this.mboundView0.setTag(null);
        this.recordLeftIcon.setTag(null);
        this.recordLeftText.setTag(null);
        this.recordRightIcon.setTag(null);
        this.recordRightText.setTag(null);
        // Links this binding to its root view so that the binding can later be found from that
        // view.
        setRootTag(view);
        // The dispatchers are created before invalidateAll, because the rebind it requests
        // attaches these fields to the views. mCallback5 carries id 1, not 5.
        this.mCallback4 = new ClickDispatcher(this, 4);
        this.mCallback2 = new ClickDispatcher(this, 2);
        this.mCallback3 = new ClickDispatcher(this, 3);
        this.mCallback5 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
