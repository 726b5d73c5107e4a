package com.evdevan.xun.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings list: a title with an optional content line under it on the left, and
 * on the right the current state text, a red point for news, and an arrow. setIvArrow(null)
 * hides the arrow (rows that only show a value); a bitmap replaces it (e.g. a switch image).
 * The layout gives the title (android:title).
 */
public class MiCustomSettingView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvState;
    private final View redPoint;
    private final ImageView ivArrow;

    public MiCustomSettingView(Context context) {
        this(context, null);
    }

    public MiCustomSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiCustomSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, dp(12), pad, dp(12));

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTextColor(Color.BLACK);
        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvContent.setTextColor(Color.GRAY);
        tvContent.setVisibility(GONE);
        left.addView(tvTitle);
        left.addView(tvContent);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        tvState = new TextView(context);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvState.setTextColor(Color.GRAY);
        addView(tvState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        redPoint.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(6), dp(6));
        dotParams.leftMargin = dp(4);
        addView(redPoint, dotParams);

        ivArrow = new ImageView(context);
        ivArrow.setImageResource(android.R.drawable.ic_media_play);
        LayoutParams arrowParams = new LayoutParams(dp(16), dp(16));
        arrowParams.leftMargin = dp(4);
        addView(ivArrow, arrowParams);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        setTitle(a.getText(0));
        a.recycle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
        tvContent.setVisibility(content == null || content.length() == 0 ? GONE : VISIBLE);
    }

    public void setState(CharSequence state) {
        tvState.setText(state);
    }

    public String getState() {
        return tvState.getText().toString();
    }

    public TextView getTvState() {
        return tvState;
    }

    public void setRedPointVisible(boolean visible) {
        redPoint.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIvArrow(Bitmap bitmap) {
        if (bitmap == null) {
            ivArrow.setVisibility(GONE);
        } else {
            ivArrow.setImageBitmap(bitmap);
            ivArrow.setVisibility(VISIBLE);
        }
    }
}
