/*
 * Builds a dialog that shows a native ad inside a NativeAdContainer. CustomDialogBuilder collects
 * a layout id and a close-button id, and newInstance stores them in the fragment's argument bundle
 * next to the base builder's arguments. When the view is created, setView inflates that layout,
 * sizes it from the arguments, wraps it in the ad container and hands the container to the bound
 * data callback. Callers must call bindData before the view is created for the ad to be bound, and
 * setDismiss registers a callback that onDismiss invokes.
 */
package com.pribefen.ads.chanel.ylh.view;

import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

/**
 * 广点通dialog窗口
 */

public class YlhCustomDialog extends CustomDialog {

    // dialog的布局
    public static final String LAYOUT_ID = "layoutId";
    // dialog的关闭按钮
    public static final String CLOSE_ID = "closeId";
    /**
     * Held only softly, so the caller must keep its own strong reference to the bind callback or
     * setView may find it cleared and skip ad binding.
     */
    protected SoftReference<YlhDialogBindData> mDialogBindData;
    /**
     * Also a soft reference: if the callback is collected before the dialog closes, onDismiss
     * silently calls nothing.
     */
    protected SoftReference<DialogDismiss> mDialogDismiss;

    /**
     * CustomDialog实例化
     */
    private static YlhCustomDialog newInstance(
            YlhCustomDialog.CustomDialogBuilder builder) {
        // Ids go into the arguments rather than fields so setView can read them back through
        // getArguments.
        YlhCustomDialog dialog = new YlhCustomDialog();
        Bundle args = BaseDialogFragment.getArgumentBundle(builder);
        args.putInt(YlhCustomDialog.LAYOUT_ID, builder.layoutId);
        args.putInt(YlhCustomDialog.CLOSE_ID, builder.closeId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public CustomDialog bindData(DialogBindData data) {
        // Any other DialogBindData type is ignored and leaves the previous binding in place; the
        // dialog is returned either way for chaining.
        if (data instanceof YlhDialogBindData) {
            YlhDialogBindData dialogBindData = (YlhDialogBindData) data;
            mDialogBindData = new SoftReference<>(dialogBindData);
        }
        return this;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Without an attached activity no view is built and null is returned.
        if (getActivity() != null) {

            NativeAdContainer adContainer = new NativeAdContainer(getActivity().getApplicationContext());
            //一级内容
            View mMainContent = null;
            Bundle bundle = getArguments();
            // The key "layoutId" is the same string as LAYOUT_ID.
            mMainContent = LayoutInflater.from(getActivity()).inflate(bundle.getInt("layoutId"), container, false);
            // Bundle.getInt returns 0 for a missing key, so if the arguments lack "mWidth" or
            // "mHeight" the content gets 0 for that dimension.
            int width = bundle.getInt("mWidth");
            int height = bundle.getInt("mHeight");
            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(width, height);
            mMainContent.setLayoutParams(pa);


            // Neither the back key nor a touch outside closes the dialog.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);

            adContainer.addView(mMainContent);

            // Binding runs after the content is added, so the callback sees the inflated layout
            // inside adContainer.
            if (mDialogBindData != null && mDialogBindData.get() != null) {
                mDialogBindData.get().bindNViewData(adContainer);
            }
            return adContainer;
        }
        return null;
    }

    /**
     * 当dialog关闭时回调
     */
    public YlhCustomDialog setDismiss(DialogDismiss dialogDismiss) {
        mDialogDismiss = new SoftReference<>(dialogDismiss);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismiss handling runs before the caller's callback.
        super.onDismiss(dialog);
        if (mDialogDismiss != null && mDialogDismiss.get() != null) {
            mDialogDismiss.get().onDismiss();
        }
    }

    /**
     * DialogBuilder
     */
    public static class CustomDialogBuilder extends
            BaseDialogFragment.Builder<YlhCustomDialog.CustomDialogBuilder, CustomDialog> {
        public int layoutId;
        public int closeId;

        @Override
        public CustomDialog build() {
            // Every build goes through newInstance, so the layout and close ids set on this
            // builder end up in the dialog's arguments.
            return YlhCustomDialog.newInstance(this);
        }

        /**
         * 设置dialog页面
         */
        public YlhCustomDialog.CustomDialogBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 设置dialog页面关闭按钮
         */
        public YlhCustomDialog.CustomDialogBuilder setCloseId(int closeId) {
            this.closeId = closeId;
            return this;
        }

    }

    // bindData处理
    public interface YlhDialogBindData extends CustomDialog.DialogBindData {

        // 绑定原生广告
        void bindNViewData(NativeAdContainer adContainer);

    }

    public interface DialogDismiss {
        void onDismiss();
    }
}
