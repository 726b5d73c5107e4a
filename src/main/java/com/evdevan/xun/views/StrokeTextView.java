/*
 * Draws outlined text by keeping a second, hidden TextView built from the same attributes, styled
 * with a 2-pixel stroke paint in a fixed color. Each pass mirrors this view into it:
 * setLayoutParams copies the params, onMeasure copies the text and measures with the same specs,
 * onLayout gives it the same bounds, and onDraw paints the outline first so the fill lands on top.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.xun.R;

public class StrokeTextView extends TextView {
    /**
     * Never attached to a window. It exists only to be measured, laid out and drawn by this view.
     */
    private TextView outlineText = null;

    public StrokeTextView(Context context) {
        super(context);
        outlineText = new TextView(context);
        setupStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineText = new TextView(context, attrs);
        setupStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineText = new TextView(context, attrs, defStyle);
        setupStroke();
    }

    public void setupStroke(){
        TextPaint tp = outlineText.getPaint();
        tp.setStrokeWidth(2);
        tp.setStyle(Paint.Style.STROKE);
        outlineText.setTextColor(this.getResources().getColor(R.color.stroke_text_balck));
        outlineText.setGravity(this.getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence txt = outlineText.getText();
        // The text is copied here rather than in setText, so the outline catches up on the next
        // measure pass.
        if(txt == null || !txt.equals(getText())) {
            outlineText.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        outlineText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        outlineText.draw(canvas);
        super.onDraw(canvas);
    }

}
