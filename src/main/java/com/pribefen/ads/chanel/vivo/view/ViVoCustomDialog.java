/*
 * A dialog fragment that shows a custom layout wrapped in a VivoNativeAdContainer.
 * CustomDialogBuilder.build goes through newInstance, which stores the layout and close ids in the
 * argument Bundle. setView later inflates that layout, sizes it from the Bundle and lets the bound
 * ViVoDialogBindData fill the container. The binder and the dismiss listener are both held through
 * SoftReferences, so either may have been cleared when it is needed, and then its call is skipped.
 */
package com.pribefen.ads.chanel.vivo.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class ViVoCustomDialog extends CustomDialog {
    private static ViVoCustomDialog newInstance(CustomDialogBuilder builder) {
        ViVoCustomDialog fragment = new ViVoCustomDialog();
        // The base bundle comes from the builder, and layoutId and closeId are added to it under
        // this class's keys.
        Bundle args = BaseDialogFragment.getArgumentBundle(builder);
        args.putInt(LAYOUT_ID, builder.layoutId);
        args.putInt(CLOSE_ID, builder.closeId);
        fragment.setArguments(args);
        return fragment;
    }

    public interface ViVoDialogBindData extends DialogBindData {
        void bindNViewData(VivoNativeAdContainer viewGroup);
    }

    public static class CustomDialogBuilder extends BaseDialogFragment.Builder<CustomDialogBuilder, CustomDialog> {
        public int closeId;
        public int layoutId;

        @Override
        public CustomDialog build() {
            CustomDialog fragment = ViVoCustomDialog.newInstance(this);
            return fragment;
        }

        public CustomDialogBuilder setCloseId(int closeId) {
            this.closeId = closeId;
            return this;
        }

        public CustomDialogBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

    }

    public interface DialogDismiss {
        void onDismiss();
    }

    protected SoftReference<ViVoDialogBindData> mDialogBindData;
    protected SoftReference<DialogDismiss> mDialogDismiss;

    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";

    @Override
    public CustomDialog bindData(DialogBindData data) {
        // A binder of any other type is ignored and leaves an earlier binding in place.
        if (data instanceof ViVoDialogBindData) {
            ViVoDialogBindData it = (ViVoDialogBindData) data;
            this.mDialogBindData = new SoftReference<>(it);
        }
        return this;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            VivoNativeAdContainer adContainer = new VivoNativeAdContainer(getActivity().getApplicationContext());
            Bundle bundle = getArguments();
            // The layout is inflated with attachToRoot false, so it is added to the container only
            // below, after its layout params have been replaced.
            View view = LayoutInflater.from(getActivity()).inflate(bundle.getInt(LAYOUT_ID),
                    container, false);
            // Bundle.getInt returns 0 for a missing key, which would give the layout a width and
            // height of 0.
            int mWidth = bundle.getInt("mWidth");
            int mHeight = bundle.getInt("mHeight");
            view.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));

            // Neither a touch outside the dialog nor the back key closes it.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);

            adContainer.addView(view);

            if (mDialogBindData != null && mDialogBindData.get() != null) {
                mDialogBindData.get().bindNViewData(adContainer);
            }
            // The container, not the inflated layout, becomes the fragment's view, so the binder
            // works on the container's tree.
            return adContainer;
        }
        // Without an attached activity no view is created.
        return null;
    }

    public ViVoCustomDialog setDismiss(DialogDismiss dismiss) {
        mDialogDismiss = new SoftReference<>(dismiss);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the base dismiss handling, and only if its reference has not
        // been cleared.
        DialogDismiss dismiss = mDialogDismiss != null ? mDialogDismiss.get() : null;
        if (dismiss != null) {
            dismiss.onDismiss();
        }
    }
}
