/*
 * Builds a dialog fragment that the user cannot cancel and that wraps an inflated layout in the
 * SDK's NativeAdvanceContainer. CustomDialogBuilder stores layout and close ids, and build()
 * passes them through newInstance into the argument bundle. setView reads them back when the
 * dialog creates its view. bindData keeps only OppoDialogBindData callbacks, and setView hands the
 * container to that callback once the layout is inside it.
 */
package com.pribefen.ads.chanel.oppo.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class OppoCustomDialog extends CustomDialog {
    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";
    /**
     * Hides the inherited field of the same name and narrows it to OppoDialogBindData; only
     * bindData writes it and only setView reads it.
     */
    protected SoftReference<OppoDialogBindData> mDialogBindData;
    protected SoftReference<DialogDismiss> mDialogDismiss;

    private static OppoCustomDialog newInstance(CustomDialogBuilder builder) {
        OppoCustomDialog fragment = new OppoCustomDialog();
        Bundle args = BaseDialogFragment.getArgumentBundle(builder);
        args.putInt(LAYOUT_ID, builder.layoutId);
        args.putInt(CLOSE_ID, builder.closeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CustomDialog bindData(DialogBindData dialogBindData) {
        if (dialogBindData instanceof OppoDialogBindData) {
            OppoDialogBindData bg = (OppoDialogBindData) dialogBindData;
            this.mDialogBindData = new SoftReference<>(bg);
        }
        return this;
    }

    public OppoCustomDialog setDismiss(DialogDismiss dismiss) {
        this.mDialogDismiss = new SoftReference<>(dismiss);
        return this;
    }

    @Override
    public View setView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        NativeAdvanceContainer mContainFrame;
        if (getActivity() == null) {
            return null;
        }
        mContainFrame = new NativeAdvanceContainer(getActivity().getApplicationContext());
        Bundle bundle = getArguments();
        View view = LayoutInflater.from(getActivity()).inflate(bundle.getInt(LAYOUT_ID), parent, false);
        int mWidth = bundle.getInt("mWidth");
        int mHeight = bundle.getInt("mHeight");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
        view.setLayoutParams(params);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        mContainFrame.addView(view);
        // Both checks are needed: the reference may never have been set, or the collector may have
        // cleared the soft reference, and in either case binding is skipped.
        if (mDialogBindData != null && mDialogBindData.get() != null) {
            mDialogBindData.get().bindNViewData(mContainFrame);
        }
        return mContainFrame;
    }

    public interface DialogDismiss {
        void onDismiss();
    }

    public static class CustomDialogBuilder extends Builder<CustomDialogBuilder, CustomDialog> {
        public int layoutId;
        public int closeId;

        public CustomDialogBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomDialogBuilder setCloseId(int closeId) {
            this.closeId = closeId;
            return this;
        }

        @Override
        public CustomDialog build() {
            return OppoCustomDialog.newInstance(this);
        }
    }

    /**
     * A binding hook typed to NativeAdvanceContainer; bindData drops any binder that does not
     * implement it.
     */
    public interface OppoDialogBindData extends DialogBindData {
        void bindNViewData(NativeAdvanceContainer mContainFrame);
    }
}
