/*
 * Binds the test dialog layout to a TestDialogViewModel and one click listener. The constructor
 * unpacks twenty mapped views, pairs each of nine clickable views with a ClickDispatcher, and
 * calls invalidateAll to schedule the first pass. Setters and ObservableField callbacks only OR
 * bits into mDirtyFlags under the object lock. executeBindings takes and clears those bits,
 * re-reads just the fields whose own bit, the viewModel bit or the full-rebind bit is set,
 * re-registers them, and writes their strings into the matching TextViews. Every click reaches
 * _internalCallbackOnClick, which hands the view to whatever mClickListener holds at that moment.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdevan.xun.R;

/**
 * Implements ClickDispatcher.ClickCallback so this object can be handed to each ClickDispatcher
 * together with a source id from 1 to 9.
 */
public class TestDialogActivityBindingImpl extends TestDialogActivityBinding implements com.welderex.wear.ClickDispatcher.ClickCallback {

    /**
     * No included layouts are mapped, so this stays null and is passed as null to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts constraint_root in slot 18 and title_text in slot 19 of the bindings array. Both views
     * are only stored in fields and never receive data or listeners.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraint_root, 18);
        sViewsWithIds.put(R.id.title_text, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows viewModel.result6.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Shows viewModel.result4.
     */
    @NonNull
    private final android.widget.TextView mboundView13;
    /**
     * Shows viewModel.result5, the same string that mboundView17 gets.
     */
    @NonNull
    private final android.widget.TextView mboundView15;
    /**
     * Shows viewModel.result5 again, written in the same step as mboundView15.
     */
    @NonNull
    private final android.widget.TextView mboundView17;
    /**
     * Shows viewModel.result1.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Shows viewModel.result.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Shows viewModel.result2.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Shows viewModel.result3.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    // click callbacks, named by their source id
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Attached to result3Layout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Attached to result4Layout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Attached to resultLayout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Attached to backImage.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Attached to result5Layout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Attached to result6Layout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Attached to result2Layout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Attached to result1Layout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the view tree under root and fills an array of 20 slots, indices 0 to 19.
     * The private constructor then unpacks that array. Slots 18 and 19 are filled by view id
     * through sViewsWithIds.
     */
    public TestDialogActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private TestDialogActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the local field count, one slot for each ObservableField registered with ids 0
        // to 6 in executeBindings. The casts rely on each slot index holding that exact view type;
        // a mismatch throws ClassCastException.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the tag on every view held in a field. constraintRoot and titleText are left
        // alone because they were located by id rather than by tag.
        this.resultLayout.setTag(null);
        this.result1Layout.setTag(null);
        this.result4Layout.setTag(null);
        this.result5Layout.setTag(null);
        this.secondResult5Layout.setTag(null);
        this.result2Layout.setTag(null);
        this.result3Layout.setTag(null);
        this.result6Layout.setTag(null);
        // Slot 0 is the root LinearLayout; it is kept in a field but nothing is bound to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.backImage.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback9 = new com.welderex.wear.ClickDispatcher(this, 9);
        mCallback5 = new com.welderex.wear.ClickDispatcher(this, 5);
        mCallback7 = new com.welderex.wear.ClickDispatcher(this, 7);
        mCallback3 = new com.welderex.wear.ClickDispatcher(this, 3);
        mCallback1 = new com.welderex.wear.ClickDispatcher(this, 1);
        mCallback8 = new com.welderex.wear.ClickDispatcher(this, 8);
        mCallback6 = new com.welderex.wear.ClickDispatcher(this, 6);
        mCallback4 = new com.welderex.wear.ClickDispatcher(this, 4);
        mCallback2 = new com.welderex.wear.ClickDispatcher(this, 2);
        // Replaces the all-ones initial value of mDirtyFlags with 0x200. Every mask in
        // executeBindings includes 0x200, so the first pass fills all text and attaches the nine
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x200 alone already selects every update, so any other
        // pending bit adds nothing.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending until the next executeBindings clears mDirtyFlags. That
        // includes the clickListener bit 0x80, which no block in executeBindings acts on.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids 6 (clickListener) and 61 (viewModel) come from the generated BR class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 6 or 61, so a caller can tell that the variable does
        // not belong to this layout. A value of the wrong type fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.test.dialog.TestDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No mask in executeBindings tests 0x80: the dispatchers read mClickListener when a
            // click happens, so a new listener applies from the next click without touching the
            // views.
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding's bindable properties that property 6 changed, the same
        // id setVariable accepts.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evdevan.test.dialog.TestDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 is part of every field mask. For example, dirty 0x100 passes 0x37f and each
            // 0x30X test, so all seven fields are re-read from the new view model, or set to null,
            // and all eight TextViews are rewritten.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration. Ids 0 to 6 stand for result6,
        // result2, result3, result4, result5, result1 and result, matching the registration order
        // in executeBindings. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onResult6Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onResult2Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onResult3Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onResult4Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onResult5Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onResult1Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onResultChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 is BR._all
    private boolean onResult6Changed(androidx.databinding.ObservableField<java.lang.String> Result6, int fieldId) {
        // Only a whole-value notification, field id 0 as sent by ObservableField.set, marks bit
        // 0x1. Returning true reports that a rebind is needed, while any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onResult2Changed(androidx.databinding.ObservableField<java.lang.String> Result2, int fieldId) {
        // Same rule as onResult6Changed, marking bit 0x2 for result2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onResult3Changed(androidx.databinding.ObservableField<java.lang.String> Result3, int fieldId) {
        // Same rule, marking bit 0x4 for result3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onResult4Changed(androidx.databinding.ObservableField<java.lang.String> Result4, int fieldId) {
        // Same rule, marking bit 0x8 for result4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onResult5Changed(androidx.databinding.ObservableField<java.lang.String> Result5, int fieldId) {
        // Same rule, marking bit 0x10 for result5.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onResult1Changed(androidx.databinding.ObservableField<java.lang.String> Result1, int fieldId) {
        // Same rule, marking bit 0x20 for result1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onResultChanged(androidx.databinding.ObservableField<java.lang.String> Result, int fieldId) {
        // Same rule, marking bit 0x40 for result.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A change that arrives while this pass runs
        // sets a fresh bit in mDirtyFlags and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, so a null view model or a null field ends up as null text in
        // its TextView.
        java.lang.String resultGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> result5 = null;
        androidx.databinding.ObservableField<java.lang.String> result1 = null;
        androidx.databinding.ObservableField<java.lang.String> result6 = null;
        // Reads mViewModel once, so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        com.evdevan.test.dialog.TestDialogViewModel viewModel = mViewModel;
        java.lang.String result4GetValue = null;
        androidx.databinding.ObservableField<java.lang.String> result2 = null;
        java.lang.String result6GetValue = null;
        java.lang.String result5GetValue = null;
        androidx.databinding.ObservableField<java.lang.String> result3 = null;
        java.lang.String result2GetValue = null;
        androidx.databinding.ObservableField<java.lang.String> result4 = null;
        java.lang.String result3GetValue = null;
        java.lang.String result1GetValue = null;
        androidx.databinding.ObservableField<java.lang.String> result = null;

        // 0x37f is every bit except the clickListener bit 0x80, so a pass caused only by
        // setClickListener skips all reads. For example, a change to result4 gives dirty 0x8,
        // which passes this test and then only the 0x308 block below.
        if ((dirtyFlags & 0x37fL) != 0) {


            // Each inner mask combines the field's own bit with 0x100 and 0x200. A field is
            // therefore re-read when it changed, when the view model was replaced, or on the first
            // pass.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.result6
                        result6 = viewModel.getResult6();
                    }
                    // Moves the change listener for local id 0 onto the current result6 field, or
                    // drops it when that field is null, so a replaced view model stops triggering
                    // updates through its old field.
                    updateRegistration(0, result6);


                    if (result6 != null) {
                        // read viewModel.result6.get()
                        result6GetValue = result6.get();
                    }
            }
            // Same read-and-register step for result2, under local id 1.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.result2
                        result2 = viewModel.getResult2();
                    }
                    updateRegistration(1, result2);


                    if (result2 != null) {
                        // read viewModel.result2.get()
                        result2GetValue = result2.get();
                    }
            }
            // Same step for result3, under local id 2.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.result3
                        result3 = viewModel.getResult3();
                    }
                    updateRegistration(2, result3);


                    if (result3 != null) {
                        // read viewModel.result3.get()
                        result3GetValue = result3.get();
                    }
            }
            // Same step for result4, under local id 3.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.result4
                        result4 = viewModel.getResult4();
                    }
                    updateRegistration(3, result4);


                    if (result4 != null) {
                        // read viewModel.result4.get()
                        result4GetValue = result4.get();
                    }
            }
            // Same step for result5, under local id 4.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.result5
                        result5 = viewModel.getResult5();
                    }
                    updateRegistration(4, result5);


                    if (result5 != null) {
                        // read viewModel.result5.get()
                        result5GetValue = result5.get();
                    }
            }
            // Same step for result1, under local id 5.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.result1
                        result1 = viewModel.getResult1();
                    }
                    updateRegistration(5, result1);


                    if (result1 != null) {
                        // read viewModel.result1.get()
                        result1GetValue = result1.get();
                    }
            }
            // Same step for result, under local id 6.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.result
                        result = viewModel.getResult();
                    }
                    updateRegistration(6, result);


                    if (result != null) {
                        // read viewModel.result.get()
                        resultGetValue = result.get();
                    }
            }
        }
        // The writes reuse the read masks, so a TextView is written only when its value was
        // freshly read. TextViewBindingAdapter.setText skips the write when the text is unchanged.
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, result6GetValue);
        }
        // result4 goes to mboundView13.
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, result4GetValue);
        }
        // result5 fills two TextViews with the same string.
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, result5GetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, result5GetValue);
        }
        // result1 goes to mboundView3.
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, result1GetValue);
        }
        // result goes to mboundView5.
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, resultGetValue);
        }
        // result2 goes to mboundView7.
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, result2GetValue);
        }
        // result3 goes to mboundView9.
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, result3GetValue);
        }
        // Listeners are attached only on a full rebind. The callbacks are final and never
        // replaced, so attaching them once after invalidateAll is enough.
        if ((dirtyFlags & 0x200L) != 0) {

            // Source ids by view: resultLayout 3, result1Layout 2, result4Layout 7, result5Layout
            // 8, secondResult5Layout 9, result2Layout 4, result3Layout 5, result6Layout 6,
            // backImage 1.
            this.resultLayout.setOnClickListener(mCallback3);
            this.result1Layout.setOnClickListener(mCallback2);
            this.result4Layout.setOnClickListener(mCallback7);
            this.result5Layout.setOnClickListener(mCallback8);
            this.secondResult5Layout.setOnClickListener(mCallback9);
            this.result2Layout.setOnClickListener(mCallback4);
            this.result3Layout.setOnClickListener(mCallback5);
            this.result6Layout.setOnClickListener(mCallback6);
            this.backImage.setOnClickListener(mCallback1);
        }
    }
    // every source id forwards the click to the bound click listener
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once per click, so the listener set most recently is the one called; when it is
        // null the click does nothing.
        android.view.View.OnClickListener clickListener = mClickListener;



        // The listener receives only the clicked View, so it must tell the nine sources apart from
        // that view. An id outside 1 to 9 matches no case and is ignored.
        switch(sourceId) {
            case 9: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.result6
        flag 1 (0x2L): viewModel.result2
        flag 2 (0x4L): viewModel.result3
        flag 3 (0x8L): viewModel.result4
        flag 4 (0x10L): viewModel.result5
        flag 5 (0x20L): viewModel.result1
        flag 6 (0x40L): viewModel.result
        flag 7 (0x80L): clickListener
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
