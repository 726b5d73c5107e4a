/*
 * Public fields that configure a dialog: its gravity, title, plain or styled description, two
 * button labels and their click listeners.
 */
package com.evdevan.xun.beans;

import android.text.Spanned;
import android.view.Gravity;

import com.welderex.wear.DialogClickListener;

/**
 * 弹出框的显示设置与点击事件
 */

public class DialogSet {

    /**
     * Defaults to Gravity.CENTER until a caller assigns another value.
     */
    public int mGravity = Gravity.CENTER;
    public String titile;
    public String desc;
    public Spanned description;
    public String leftBtnStr;
    public String rightBtnStr;
    public DialogClickListener leftListener;
    public DialogClickListener rightListener;
}
