package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one sits in the middle, larger and in the select colour, the
 * others above and below it smaller and fainter. Dragging turns the wheel; on release it stops
 * on the nearest text and tells the listener.
 */
public class CustomerPickerView extends View {

    public interface OnSelectListener {
        void onSelect(String text);
    }

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private float maxTextSize = 60;
    private float minTextSize = 30;
    private int selectTextColor = 0xFF333333;
    private int otherTextColor = 0xFF999999;
    private float marginAlpha = 2.8f;
    private String unit = "";
    private float moveLen;
    private float lastY;
    private OnSelectListener listener;

    public CustomerPickerView(Context context) {
        this(context, null);
    }

    public CustomerPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = data.isEmpty() ? 0 : Math.min(selected, data.size() - 1);
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            moveLen = 0;
            invalidate();
        }
    }

    /** Selects the given text if the wheel holds it. */
    public void setSelected(String text) {
        setSelected(data.indexOf(text));
    }

    public String getSelectedText() {
        return data.isEmpty() ? null : data.get(selected);
    }

    public void setmMaxTextSize(float size) {
        maxTextSize = size;
        minTextSize = size / 2;
        invalidate();
    }

    /** The colour of the selected text; 0 keeps the default. */
    public void setSelectTextColor(int color) {
        if (color != 0) {
            selectTextColor = color;
        }
        invalidate();
    }

    /** How fast the texts fade from the middle, and the unit drawn after the selected text. */
    public void setMarginAlphaValue(float marginAlpha, String unit) {
        this.marginAlpha = marginAlpha;
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    private float rowHeight() {
        return maxTextSize * 1.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int rows = (int) (getHeight() / rowHeight()) / 2 + 1;
        for (int i = -rows; i <= rows; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float dy = i * rowHeight() + moveLen;
            float scale = Math.max(0f, 1f - Math.abs(dy) / (marginAlpha * rowHeight()));
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            paint.setColor(i == 0 ? selectTextColor : otherTextColor);
            paint.setAlpha((int) (255 * Math.max(0.2f, scale)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = cy + dy - (fm.ascent + fm.descent) / 2;
            String text = i == 0 ? data.get(index) + unit : data.get(index);
            canvas.drawText(text, cx, baseline, paint);
        }
        paint.setColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                while (moveLen > rowHeight() / 2 && selected > 0) {
                    selected--;
                    moveLen -= rowHeight();
                }
                while (moveLen < -rowHeight() / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += rowHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(data.get(selected));
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
