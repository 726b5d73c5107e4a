/*
 * Builds a dialog fragment that the user cannot cancel, whose content is a layout resource
 * inflated into a FrameLayout. CustomDialogBuilder collects the layout and close ids, and build()
 * goes through newInstance, which adds them to the base argument bundle. setView later reads that
 * bundle back, so the keys written in newInstance and read in setView must match. After inflation,
 * the inherited mDialogBindData, when set, receives the container to fill in.
 */
package com.pribefen.ads.chanel.jd.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class JDCustomDialog extends CustomDialog {
    /**
     * Bundle keys shared by newInstance, which writes them, and setView, which reads them;
     * Bundle.getInt returns 0 for a missing key, so a mismatch leaves setView inflating resource
     * 0.
     */
    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";
    /**
     * Held through a SoftReference, so the garbage collector may clear the callback under memory
     * pressure unless the caller keeps its own strong reference to it.
     */
    protected SoftReference<DialogDismiss> mDialogDismiss;

    /**
     * Instances come from CustomDialogBuilder.build(). The bundle from getArgumentBundle is
     * extended, not replaced; entries not written here, such as the mWidth and mHeight read in
     * setView, must already be in it.
     */
    private static JDCustomDialog newInstance(CustomDialogBuilder builder) {
        JDCustomDialog fragment = new JDCustomDialog();
        Bundle args = BaseDialogFragment.getArgumentBundle(builder);
        args.putInt(LAYOUT_ID, builder.layoutId);
        args.putInt(CLOSE_ID, builder.closeId);
        fragment.setArguments(args);
        return fragment;
    }

    public JDCustomDialog setDismiss(DialogDismiss dismiss) {
        this.mDialogDismiss = new SoftReference<>(dismiss);
        return this;
    }

    @Override
    public View setView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FrameLayout mContainFrame = null;
        if (getActivity() == null) {
            return null;
        }
        mContainFrame = new FrameLayout(getActivity().getApplicationContext());
        Bundle bundle = getArguments();
        // The parent is used only to resolve layout params; attachToRoot is false because the view
        // is added to the frame below.
        View view = LayoutInflater.from(getActivity()).inflate(bundle.getInt(LAYOUT_ID), parent, false);
        int mWidth = bundle.getInt("mWidth");
        int mHeight = bundle.getInt("mHeight");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
        params.topMargin = 1;
        view.setLayoutParams(params);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        mContainFrame.addView(view);
        // Binding runs after the view is inside the frame, so the callback can find children of
        // the inflated layout through the container.
        if (mDialogBindData != null) {
            mDialogBindData.bindViewData(mContainFrame);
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
            return JDCustomDialog.newInstance(this);
        }
    }
}
