/*
 * Keeps a gap in the middle of the waveform view as wide as text1's text plus 4dp on each side. On
 * each layout it looks up both children by id, measures the text and calls setCenterGapPx only
 * when the width changed. While text1 still has zero width, it re-posts itself up to 12 times
 * before waiting for a later layout that finds a width.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;

/**
 * 输入行：录音波形中间留出与按钮文字等宽的空隙（文字左右各扩展 4dp）。
 */
public class RecordWaveformRowLayout extends RelativeLayout {

    /**
     * 上次设置给 {@link RecordAnimView#setCenterGapPx(int)} 的中间空隙像素宽
     */
    private int lastCenterGapPx = Integer.MIN_VALUE;

    /**
     * 最多轮询 post 次数，防止 text1 长期 width=0 无限循环
     */
    private int layoutRetryCount;

    public RecordWaveformRowLayout(Context context) {
        super(context);
    }

    public RecordWaveformRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordWaveformRowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 取 TextView 实际内容宽度（取 {@link Layout#getLineWidth}、measureText 与文字边界宽度中的最小值）。
     *
     * @param fallbackViewWidth 无文字或无法测量时使用的宽度
     */
    private static int measureTextWidth(TextView tv, int fallbackViewWidth) {
        // The result is the smallest of the advance width, the first-line layout width and the
        // glyph bounds, and never below 1. For example, 60.3 rounds up to 61 and 58.2 to 59, and
        // with bounds of 55 the result is 55.
        CharSequence cs = tv.getText();
        if (cs == null || cs.length() == 0) {
            return fallbackViewWidth;
        }
        String s = cs.toString();
        float adv = tv.getPaint().measureText(s);
        int fromAdvance = (int) Math.ceil(adv);
        int viaLayout = Integer.MAX_VALUE;
        Layout layout = tv.getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            int lw = (int) Math.ceil(layout.getLineWidth(0));
            viaLayout = Math.min(Integer.MAX_VALUE, lw);
        }
        int out = Math.min(viaLayout, fromAdvance);
        Rect textBounds = new Rect();
        tv.getPaint().getTextBounds(s, 0, s.length(), textBounds);
        out = Math.min(out, Math.max(1, textBounds.width()));
        return out == Integer.MAX_VALUE ? Math.max(1, fallbackViewWidth) : Math.max(1, out);
    }

    private void updateCenterGap() {
        RecordAnimView anim = (RecordAnimView) findViewById(R.id.splitRecordAnim);
        TextView text1 = (TextView) findViewById(R.id.text1);
        if (anim == null || text1 == null) {
            return;
        }
        int w1 = text1.getWidth();
        if (w1 <= 0) {
            // The counter is reset only after a positive width is seen, so once the 12 retries are
            // used up, further zero-width layouts post nothing.
            if (layoutRetryCount < 12) {
                layoutRetryCount++;
                post(this::updateCenterGap);
            }
            return;
        }
        layoutRetryCount = 0;

        // 在原文字尺寸左右扩展 4dp，参与中间占位计算，但不改变显示内容。
        int cornerPadPx = dpToPx(4f);

        int textWidth = measureTextWidth(text1, w1);
        // At density 2, a 55 px text yields 55 + 8 * 2 = 71 px.
        int midLineWidth = Math.max(0, textWidth + cornerPadPx * 2);

        // lastCenterGapPx starts at Integer.MIN_VALUE, which no computed width can equal, so the
        // first pass always reaches setCenterGapPx; later layouts with the same width skip it.
        if (midLineWidth == lastCenterGapPx) {
            return;
        }
        lastCenterGapPx = midLineWidth;

        anim.setCenterGapPx(midLineWidth);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCenterGap();
    }
}
