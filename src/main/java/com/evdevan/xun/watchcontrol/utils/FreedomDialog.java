/*
 * Shows a centered, full-width dialog with a title, an optional message and two buttons,
 * configured through the nested DialogBuilder. The builder's setters collect values, and build()
 * passes the builder to the constructor. The constructor copies each value through the builder's
 * private static accessors and then builds the view at once in initDialog, so later changes to the
 * builder do not reach a dialog already built. Each button first calls its ViewUpdater, if one was
 * given, with the tag "cancel" or "sure", and then dismisses the dialog.
 */
package com.evdevan.xun.watchcontrol.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welderex.wear.ViewUpdater;
import com.evdevan.xun.R;

public class FreedomDialog extends Dialog {

    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private Context context;
    private ViewUpdater mBtnLeftListener;
    private ViewUpdater mBtnRightListener;
    private int leftButtonTextColor;
    private int rightButtonTextColor;


    public FreedomDialog(DialogBuilder builder) {
        // The builder's context goes to the Dialog superclass with the FreeDomDialog style.
        // initDialog later calls getSystemService on the same context, so it must not be null.
        super(DialogBuilder.getContext(builder), R.style.FreeDomDialog);
        context = DialogBuilder.getContext(builder);
        title = DialogBuilder.getTitle(builder);
        content = DialogBuilder.getContent(builder);
        leftButtonText = DialogBuilder.getLeftButtonText(builder);
        rightButtonText = DialogBuilder.getRightButtonText(builder);
        leftButtonTextColor = DialogBuilder.getLeftButtonTextColor(builder);
        rightButtonTextColor = DialogBuilder.getRightButtonTextColor(builder);
        mBtnLeftListener = DialogBuilder.getLeftButtonListener(builder);
        mBtnRightListener = DialogBuilder.getRightButtonListener(builder);
        // Must run after every field above is copied, since initDialog reads them to fill the
        // views.
        initDialog();
    }

    private void initDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout root's own layout parameters, so the width
        // is set on the window below instead.
        View view = inflater.inflate(R.layout.dialog_wear_freedom, null);
        TextView dialogTitle = view.findViewById(R.id.tv_title);
        // The title is set unconditionally; a null title simply shows empty text.
        dialogTitle.setText(title);
        TextView dialogMessage = view.findViewById(R.id.tv_message);
        // A null or empty message hides its view with GONE, so it takes no space; e.g. a
        // title-only dialog shows only the title and buttons.
        if (!TextUtils.isEmpty(content)) {
            dialogMessage.setVisibility(View.VISIBLE);
            dialogMessage.setText(content);
        } else {
            dialogMessage.setVisibility(View.GONE);
        }
        TextView leftButton = view.findViewById(R.id.btn_Left);
        TextView rightButton = view.findViewById(R.id.btn_Right);
        // A null or empty button label keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }
        // A color of 0 is treated as "not set", so the layout's color stays; fully transparent
        // 0x00000000 therefore cannot be chosen.
        if (leftButtonTextColor != 0){
            leftButton.setTextColor(leftButtonTextColor);
        }
        if (rightButtonTextColor != 0){
            rightButton.setTextColor(rightButtonTextColor);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the dialog is dismissed whether or not one was
                // set; the string tag tells a shared ViewUpdater which button fired.
                if (mBtnLeftListener != null) {
                    mBtnLeftListener.UpdateView(v, "cancel");
                }
                FreedomDialog.this.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnRightListener != null) {
                    mBtnRightListener.UpdateView(v, "sure");
                }
                FreedomDialog.this.dismiss();
            }
        });
        Window dialogWindow = this.getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges instead of
        // being inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // lp is the window's own attributes object, changed in place, then passed to
        // onWindowAttributesChanged before the content view is set.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        onWindowAttributesChanged(lp);
        setContentView(view);
    }

    /**
     * Collects dialog settings through chained setters. Unset Strings stay null, unset colors stay
     * 0, and unset listeners stay null, and the dialog's defaults handle each of these. Each
     * build() call creates a separate dialog from the builder's current values.
     */
    public static class DialogBuilder {
        private Context context;
        private String title;
        private String content;
        private String leftButtonText;
        private String rightButtonText;
        private int leftButtonTextColor;
        private int rightButtonTextColor;
        private ViewUpdater mBtnLeftListener;
        private ViewUpdater mBtnRightListener;

        /**
         * The context is the only value that cannot be set afterwards, and the dialog needs it for
         * both its style and its inflater.
         */
        public DialogBuilder(final Context context) {
            this.context = context;
        }

        public FreedomDialog build() {
            return new FreedomDialog(this);
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setLeftButtonListener(ViewUpdater mBtnLeftListener) {
            this.mBtnLeftListener = mBtnLeftListener;
            return this;
        }

        public DialogBuilder setLeftButtonText(String text) {
            this.leftButtonText = text;
            return this;
        }

        public DialogBuilder setLeftButtonTextColor(int leftButtonTextColor) {
            this.leftButtonTextColor = leftButtonTextColor;
            return  this;
        }



        public DialogBuilder setRightButtonListener(ViewUpdater mBtnRightListener) {
            this.mBtnRightListener = mBtnRightListener;
            return this;
        }

        public DialogBuilder setRightButtonText(String text) {
            this.rightButtonText = text;
            return this;
        }

        public DialogBuilder setRightButtonTextColor(int rightTextColor) {
            this.rightButtonTextColor = rightTextColor;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * These private static readers are used only by the FreedomDialog constructor to copy each
         * setting.
         */
        private static Context getContext(DialogBuilder builder) {
            return builder.context;
        }

        private static String getContent(DialogBuilder builder) {
            return builder.content;
        }


        private static String getLeftButtonText(DialogBuilder builder) {
            return builder.leftButtonText;
        }

        private static int getLeftButtonTextColor(DialogBuilder builder) {
            return builder.leftButtonTextColor;
        }

        private static String getRightButtonText(DialogBuilder builder) {
            return builder.rightButtonText;
        }

        private static int getRightButtonTextColor(DialogBuilder builder) {
            return builder.rightButtonTextColor;
        }

        private static ViewUpdater getLeftButtonListener(DialogBuilder builder) {
            return builder.mBtnLeftListener;
        }

        private static ViewUpdater getRightButtonListener(DialogBuilder builder) {
            return builder.mBtnRightListener;
        }

        private static String getTitle(DialogBuilder builder) {
            return builder.title;
        }
    }
}
