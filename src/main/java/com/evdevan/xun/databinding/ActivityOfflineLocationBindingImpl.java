/*
 * Binds the offline location layout and connects its confirm button to a click listener supplied
 * through setListener. The setter records bit 0x1 in a lock-guarded dirty-flag long and requests a
 * rebind, while invalidateAll, called at the end of construction, records 0x4. executeBindings
 * takes the flags and clears them. When either bit is set, it gives the button a reusable
 * ClickListenerImpl that wraps the current listener, or null when no listener is set.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityOfflineLocationBindingImpl extends ActivityOfflineLocationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to bindings slots 2 to 7. The constructor casts these slots to the title
        // bar, back icon, content layout, the two text views and the bottom panel.
        sViewsWithIds.put(2131362934, 2);
        sViewsWithIds.put(2131362799, 3);
        sViewsWithIds.put(2131362809, 4);
        sViewsWithIds.put(2131368273, 5);
        sViewsWithIds.put(2131368278, 6);
        sViewsWithIds.put(2131366055, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private ClickListenerImpl mListenerAndroidViewViewOnClickListener;

    public ActivityOfflineLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are used: slot 0 is the root ConstraintLayout, slot 1 is the confirm button,
        // and slots 2 to 7 are the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityOfflineLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.evdevan.xun.miCustomViews.CollapsingTitleBar) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.confirmButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Id 32 goes to setListener and id 61 goes to setViewModel. A value of the wrong type
        // throws ClassCastException, and any other id returns false.
        if (32 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.xun.locationProject.OfflineLocationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.clickListener = Listener;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x5 mask that executeBindings tests, so the next pass
            // rewires the confirm button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evdevan.xun.locationProject.OfflineLocationViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // listener
        android.view.View.OnClickListener listener = this.clickListener;
        android.view.View.OnClickListener listenerAndroidViewViewOnClickListener = null;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        // The mask 0x5 combines 0x1 (listener set) and 0x4 (full invalidate). With a non-null
        // listener, the single cached wrapper is created on first use and then pointed at the
        // listener, so repeated rebinds do not allocate.
        if ((dirtyFlags & 0x5L) != 0 && listenerJavaLangObjectNull) {


            if (mListenerAndroidViewViewOnClickListener == null) {
                mListenerAndroidViewViewOnClickListener = new ClickListenerImpl();
            }
            mListenerAndroidViewViewOnClickListener.setValue(listener);

            listenerAndroidViewViewOnClickListener = mListenerAndroidViewViewOnClickListener;
        }
        // This block runs even when the listener is null, in which case
        // listenerAndroidViewViewOnClickListener stays null, so setListener(null) removes the
        // button's click handler. For example, setListener(l) leaves the flags at 0x1, 0x1 & 0x5
        // is nonzero, and the button gets the wrapper that forwards to l.
        if ((dirtyFlags & 0x5L) != 0) {

            this.confirmButton.setOnClickListener(listenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        /**
         * Returns this for a non-null value and null otherwise. executeBindings ignores the return
         * value and only ever passes a non-null listener.
         */
        public ClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the wrapped listener, which executeBindings sets before
            // attaching this wrapper.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
