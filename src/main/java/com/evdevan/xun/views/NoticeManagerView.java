/*
 * Row with a title and an on/off icon, configured from XML attributes. Every constructor ends in
 * the three-argument one, which reads the attributes into fields before inflating the row, because
 * initView applies those fields. The state lives only in the checked field and the icon image.
 * setChecked updates both, but a tap on the icon only runs the caller's listener, which must call
 * setChecked to change the state.
 */
package com.evdevan.xun.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.xun.R;

/**
 * 通知开关
 *
 */

public class NoticeManagerView extends LinearLayout {

    private TextView titleView;
    private ImageView checkIcon;
    private CharSequence text;
    private float textSize;
    private boolean checked;

    public NoticeManagerView(Context context) {
        this(context, null);
    }

    public NoticeManagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeManagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 is read as checked (default true), 1 as the title text and 2 as the text size
        // (default 0).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoticeManagerView);
        text = typedArray.getText(1);
        checked = typedArray.getBoolean(0, true);
        textSize = typedArray.getDimension(2, 0);
        typedArray.recycle();
    }

    private void initView(Context context) {
        // With a null parent, the inflated root's XML layout params are not applied, so addView
        // below gives it this LinearLayout's default params.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.view_notice_manager, null);
        checkIcon = view.findViewById(R.id.iv_check);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(text);
        // A size of 0 (the value when the attribute is unset) keeps the layout's own text size.
        // Any other value is applied as raw pixels.
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (checked) {
            checkIcon.setImageResource(R.drawable.icon_noticemanager_on);
        } else {
            checkIcon.setImageResource(R.drawable.icon_noticemanager_off);
        }
        addView(view);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            checkIcon.setImageResource(R.drawable.icon_noticemanager_on);
        } else {
            checkIcon.setImageResource(R.drawable.icon_noticemanager_off);
        }
    }

    public void setOnCkeckListener (String tag, View.OnClickListener checkListener) {
        checkIcon.setOnClickListener(checkListener);
        // The tag lets one shared listener tell which switch was tapped by reading the clicked
        // view's tag.
        checkIcon.setTag(tag);
    }

}
