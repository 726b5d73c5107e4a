package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The value wheel of the limit-setting dialogs: a CustomerPickerView whose selected text is sized
 * from the view's height (setmTextSizeMeasure), and which in pick mode 1 reports each text as it
 * turns into the middle, not only when the finger lifts.
 */
public class PickerView extends CustomerPickerView {

    /** Pick mode 0: the listener hears the text the wheel stops on when released. */
    public static final int MODE_ON_RELEASE = 0;
    /** Pick mode 1: the listener also hears each text that turns into the middle while dragging. */
    public static final int MODE_WHILE_SCROLLING = 1;

    private int textSizeMeasure;
    private int pickerMode = MODE_ON_RELEASE;
    private OnSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The selected text is one measure-th of the view's height; 0 keeps the fixed size. */
    public void setmTextSizeMeasure(int measure) {
        textSizeMeasure = measure;
        applyTextSize(getHeight());
    }

    public void setMarginAlphaValue(float marginAlpha) {
        setMarginAlphaValue(marginAlpha, null);
    }

    public void setPickerMode(int mode) {
        pickerMode = mode;
    }

    @Override
    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
        super.setOnSelectListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTextSize(h);
    }

    private void applyTextSize(int height) {
        if (textSizeMeasure > 0 && height > 0) {
            setmMaxTextSize((float) height / textSizeMeasure);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String before = getSelectedText();
        boolean handled = super.onTouchEvent(event);
        String after = getSelectedText();
        if (pickerMode == MODE_WHILE_SCROLLING && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && selectListener != null && after != null && !after.equals(before)) {
            selectListener.onSelect(after);
        }
        return handled;
    }
}
