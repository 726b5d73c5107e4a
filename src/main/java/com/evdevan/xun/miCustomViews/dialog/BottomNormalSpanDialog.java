/*
 * Builds bottom-anchored, full-width two-button dialogs whose message is a Spanned, so links or
 * styled spans inside it stay clickable. Three constructors share the pattern. Two of them use the
 * list layout with the list hidden, accept a message gravity and hide an empty title; only the
 * first of those can also adjust the message's RelativeLayout rule. The third uses another layout
 * with CommonButton buttons and start-aligned text. In all three, the positive button is hidden
 * when its callback is null and labels fall back to string resources.
 */
package com.evdevan.xun.miCustomViews.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;

public class BottomNormalSpanDialog extends AppCompatDialog {

    /**
     * Each click calls negativeBlock with no null check, so callers must pass one.
     */
    public BottomNormalSpanDialog(Context context, String title, Spanned span, String positive, DialogClickListener positiveBlock, String negative, DialogClickListener negativeBlock,int gravity,boolean centerMsg) {
        super(context);
        setContentView(2131559095);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatTextView titleView = findViewById(2131369413);

        titleView.setText(title);
        // A null or empty title removes the title view from the layout instead of leaving a blank
        // line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        //隐藏列表，用于自定义弹窗内容
        RecyclerView recyclerView = findViewById(2131363868);
        recyclerView.setVisibility(View.GONE);
        AppCompatTextView msgView = findViewById(2131363854);
        msgView.setText(span);
        // For a SpannableString, the tap highlight is made transparent so that tapping a link does
        // not tint the text. Link handling itself is set again just below for every span type.
        if (span instanceof SpannableString){
            msgView.setMovementMethod(LinkMovementMethod.getInstance());//可点击链接
            msgView.setHighlightColor(Color.TRANSPARENT);
        }
        msgView.setGravity(gravity);
        msgView.setText(span);
        msgView.setClickable(true);
        // LinkMovementMethod is what lets ClickableSpans in the message respond to taps. The text
        // is set twice, and the second call leaves the same content.
        msgView.setMovementMethod(LinkMovementMethod.getInstance());

        // When centerMsg is true, the CENTER_HORIZONTAL rule is removed from the message view. The
        // cast requires the message's parent to be a RelativeLayout.
        if (centerMsg){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        AppCompatButton btnPositive = findViewById(2131367933);
        // A null positiveBlock hides the button, but its label and listener are still set, so that
        // state is kept.
        if (positiveBlock == null){
            btnPositive.setVisibility(View.GONE);
        }
        if (positive != null && !positive.isEmpty()){
            btnPositive.setText(positive);
        }else{
            btnPositive.setText(context.getString(2131886966));
        }
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveBlock != null){
                    positiveBlock.onClick(v);
                }
                dismiss();
            }
        });

        AppCompatButton btnNegative = findViewById(2131367935);
        if (negative != null && !negative.isEmpty()){
            btnNegative.setText(negative);
        }else{
            btnNegative.setText(context.getString(2131887298));
        }
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // negativeBlock is invoked without a null check, so it must be non-null.
                negativeBlock.onClick(v);
                dismiss();
            }
        });


        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }


    /**
     * Same as the first constructor, but without the centerMsg step, so the message keeps its
     * layout rules.
     */
    public BottomNormalSpanDialog(Context context, String title, Spanned span, String positive, DialogClickListener positiveBlock, String negative, DialogClickListener negativeBlock,int gravity) {
        super(context);
        setContentView(2131559095);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatTextView titleView = findViewById(2131369413);

        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        //隐藏列表，用于自定义弹窗内容
        RecyclerView recyclerView = findViewById(2131363868);
        recyclerView.setVisibility(View.GONE);
        AppCompatTextView msgView = findViewById(2131363854);
        msgView.setText(span);
        if (span instanceof SpannableString){
            msgView.setMovementMethod(LinkMovementMethod.getInstance());//可点击链接
            msgView.setHighlightColor(Color.TRANSPARENT);
        }
        msgView.setGravity(gravity);
        msgView.setText(span);
        msgView.setClickable(true);
        msgView.setMovementMethod(LinkMovementMethod.getInstance());

        AppCompatButton btnPositive = findViewById(2131367933);
        if (positiveBlock == null){
            btnPositive.setVisibility(View.GONE);
        }
        if (positive != null && !positive.isEmpty()){
            btnPositive.setText(positive);
        }else{
            btnPositive.setText(context.getString(2131886966));
        }
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveBlock != null){
                    positiveBlock.onClick(v);
                }
                dismiss();
            }
        });

        AppCompatButton btnNegative = findViewById(2131367935);
        if (negative != null && !negative.isEmpty()){
            btnNegative.setText(negative);
        }else{
            btnNegative.setText(context.getString(2131887298));
        }
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negativeBlock.onClick(v);
                dismiss();
            }
        });


        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }


    /**
     * Uses a separate layout with CommonButton buttons. The title is always shown, even when it is
     * empty, and no list is hidden.
     */
    public BottomNormalSpanDialog(Context context, String title, Spanned span, String positive, DialogClickListener positiveBlock, String negative, DialogClickListener negativeBlock) {
        super(context);
        setContentView(2131559099);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatTextView titleView = findViewById(2131369413);

        titleView.setText(title);

        AppCompatTextView msgView = findViewById(2131363854);
        msgView.setText(span);
        // The message is always start-aligned here, because this form takes no gravity parameter.
        msgView.setGravity(Gravity.START);
        msgView.setClickable(true);
        msgView.setMovementMethod(LinkMovementMethod.getInstance());

        // findViewById casts to CommonButton, so the layout's button ids must hold views of that
        // type.
        CommonButton btnPositive = findViewById(2131367933);
        if (positiveBlock == null){
            btnPositive.setVisibility(View.GONE);
        }
        if (positive != null && !positive.isEmpty()){
            btnPositive.setText(positive);
        }else{
            btnPositive.setText(context.getString(2131886966));
        }
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveBlock != null){
                    positiveBlock.onClick(v);
                }
                dismiss();
            }
        });

        CommonButton btnNegative = findViewById(2131367935);
        // This form alone forces the negative label to white.
        btnNegative.setTextColor(Color.WHITE);
        if (negative != null && !negative.isEmpty()){
            btnNegative.setText(negative);
        }else{
            btnNegative.setText(context.getString(2131887298));
        }
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the other constructors, negativeBlock is required, because it is called
                // unchecked.
                negativeBlock.onClick(v);
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
