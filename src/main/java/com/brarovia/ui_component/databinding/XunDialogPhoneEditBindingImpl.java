package com.brarovia.ui_component.databinding;

import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.brarovia.ui_component.R;

/**
 * Binds the phone edit dialog as XunPhoneEditDialog hands its values in: positiveText is the title,
 * codeHint and dialogTextSize style the phone field, titleField holds the typed text, phoneTextField
 * the error under the field, subtitleField the number-picker link, codeField and confirmEnabled the
 * hint line and whether it shows, errorField, maxLength and sendEnabled the subtitle's text, colour
 * and visibility, clearVisible the clear icon, phoneText and negativeText the cancel and confirm
 * buttons, and listener gets the clicks of both buttons, the clear icon and the picker link.
 * Observable slots 0 to 8 follow that order; a change of any of them rebinds every view.
 */
public class XunDialogPhoneEditBindingImpl extends XunDialogPhoneEditBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_clean_text, 2);
        sViewsWithIds.put(R.id.tvCancel, 3);
        sViewsWithIds.put(R.id.tvConfirm, 4);
        sViewsWithIds.put(R.id.tv_sub_title, 5);
        sViewsWithIds.put(R.id.tv_phone_number_select, 6);
        sViewsWithIds.put(R.id.tv_error, 7);
        sViewsWithIds.put(R.id.item_hint, 8);
        sViewsWithIds.put(R.id.et_phone, 9);
    }

    private long mDirtyFlags = -1L;

    public XunDialogPhoneEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private XunDialogPhoneEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9, (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[1],
                (AppCompatImageView) bindings[2], (AppCompatButton) bindings[3], (AppCompatButton) bindings[4],
                (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[8], (AppCompatEditText) bindings[9]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    private void changed() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setPhoneTextField(@Nullable ObservableField<String> phoneTextField) {
        this.mPhoneTextField = phoneTextField;
        changed();
    }

    @Override
    public void setCodeHint(@Nullable String codeHint) {
        this.mCodeHint = codeHint;
        changed();
    }

    @Override
    public void setCodeField(@Nullable ObservableField<String> codeField) {
        this.mCodeField = codeField;
        changed();
    }

    @Override
    public void setPhoneText(@Nullable String phoneText) {
        this.mPhoneText = phoneText;
        changed();
    }

    @Override
    public void setTitleField(@Nullable ObservableField<String> titleField) {
        this.mTitleField = titleField;
        changed();
    }

    @Override
    public void setSubtitleField(@Nullable ObservableField<String> subtitleField) {
        this.mSubtitleField = subtitleField;
        changed();
    }

    @Override
    public void setNegativeText(@Nullable String negativeText) {
        this.mNegativeText = negativeText;
        changed();
    }

    @Override
    public void setClearVisible(@Nullable ObservableField<Boolean> clearVisible) {
        this.mClearVisible = clearVisible;
        changed();
    }

    @Override
    public void setConfirmEnabled(@Nullable ObservableField<Boolean> confirmEnabled) {
        this.mConfirmEnabled = confirmEnabled;
        changed();
    }

    @Override
    public void setSendEnabled(@Nullable ObservableField<Boolean> sendEnabled) {
        this.mSendEnabled = sendEnabled;
        changed();
    }

    @Override
    public void setErrorField(@Nullable ObservableField<String> errorField) {
        this.mErrorField = errorField;
        changed();
    }

    @Override
    public void setMaxLength(@Nullable ObservableInt maxLength) {
        this.mMaxLength = maxLength;
        changed();
    }

    @Override
    public void setDialogTextSize(@Nullable Float dialogTextSize) {
        this.mDialogTextSize = dialogTextSize;
        changed();
    }

    @Override
    public void setPositiveText(@Nullable String positiveText) {
        this.mPositiveText = positiveText;
        changed();
    }

    @Override
    public void setListener(@Nullable View.OnClickListener listener) {
        this.mListener = listener;
        changed();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    private static String text(@Nullable ObservableField<String> field) {
        return field == null ? null : field.get();
    }

    private static int visibility(@Nullable ObservableField<Boolean> field) {
        return field != null && Boolean.TRUE.equals(field.get()) ? View.VISIBLE : View.GONE;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        Observable[] observed = {mTitleField, mPhoneTextField, mSubtitleField, mClearVisible, mCodeField,
                mConfirmEnabled, mErrorField, mMaxLength, mSendEnabled};
        for (int i = 0; i < observed.length; i++) {
            updateRegistration(i, observed[i]);
        }
        titleView.setText(mPositiveText);
        phoneEditText.setHint(mCodeHint);
        if (mDialogTextSize != null) {
            phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDialogTextSize);
        }
        String typed = text(mTitleField);
        if (typed != null && !typed.equals(String.valueOf(phoneEditText.getText()))) {
            phoneEditText.setText(typed);
            phoneEditText.setSelection(typed.length());
        }
        errorView.setText(text(mPhoneTextField));
        sendCodeView.setText(text(mSubtitleField));
        clearButton.setVisibility(visibility(mClearVisible));
        counterView.setText(text(mCodeField));
        counterView.setVisibility(visibility(mConfirmEnabled));
        subtitleView.setText(text(mErrorField));
        if (mMaxLength != null) {
            subtitleView.setTextColor(mMaxLength.get());
        }
        subtitleView.setVisibility(visibility(mSendEnabled));
        positiveButton.setText(mPhoneText);
        negativeButton.setText(mNegativeText);
        positiveButton.setOnClickListener(mListener);
        negativeButton.setOnClickListener(mListener);
        clearButton.setOnClickListener(mListener);
        sendCodeView.setOnClickListener(mListener);
    }
}
