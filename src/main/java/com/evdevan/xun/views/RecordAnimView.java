/*
 * Draws a 22-bar volume meter in two groups of eleven, centred vertically and split by a central
 * gap. setVolume clamps the level to 0..50 and requests a redraw. Each onDraw builds a fresh
 * random set of target heights and scales them by the normalised volume and a fixed weight per
 * bar. It then clamps the heights to the min..max range and nudges them apart when they come out
 * nearly equal. onSizeChanged works out a width-only scale and the start positions, and onDraw
 * relies on these, so bars are placed only after layout.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.kwad.sdk.R;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class RecordAnimView extends View {

    // 可通过 XML 配置的属性
    private int color;
    private int barWidth;          // px
    private int barGap;            // px
    private int minBarHeight;      // px
    private int maxBarHeight;      // px
    private int cornerRadius;      // px
    private int centerGapPx;       // 中心间隙（px）

    // 固定 22 根
    private int barCount = 22;

    // 运行时
    private float volume;
    /**
     * Filled with the configured colour and no anti-aliasing, so bar edges stay crisp.
     */
    private Paint paint;

    // 视觉层缩放（仅影响宽度方向）
    private float scale = 1f;

    // 预计算尺寸（px）
    private float scaledBarWidth;
    private float scaledBarGap;

    // 左右起点与中线
    private float leftStartX;
    private float rightStartX;
    private float centerY;

    // 目标高度与真实高度
    private ArrayList<Integer> targetHeights;
    /**
     * Heights in px for the current frame; its length matches barCount.
     */
    private final int[] barHeights = new int[22];

    public RecordAnimView(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public RecordAnimView(Context context,
                          @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public RecordAnimView(Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Truncates toward zero, e.g. 2 dp at density 2.75 gives 5 px.
     */
    private int dpToPx(Context c, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    /**
     * Reads the styleable by raw index, using defaults in dp when an attribute is absent.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.evdevan.xun.R.styleable.RecordAnimView);

        int defGapDp   = 2;
        int defWidthDp = 2;
        int defMinDp   = 8;
        int defMaxDp   = 28;
        int defRadiusDp= 1;
        int defCenterGapDp = 50;

        // 属性下标：0 中心间隙，1 颜色，2 圆角，3 最大高度，4 最小高度，5 间距，6 宽度
        barGap          = a.getDimensionPixelSize(5, dpToPx(context, defGapDp));
        barWidth        = a.getDimensionPixelSize(6, dpToPx(context, defWidthDp));
        // The bar width is never below 2 dp, even if the XML sets a smaller value.
        barWidth        = Math.max(barWidth, dpToPx(context, 2));
        minBarHeight    = a.getDimensionPixelOffset(4, dpToPx(context, defMinDp));
        maxBarHeight    = a.getDimensionPixelOffset(3, dpToPx(context, defMaxDp));
        cornerRadius    = a.getDimensionPixelOffset(2, dpToPx(context, defRadiusDp));
        centerGapPx = a.getDimensionPixelOffset(0, dpToPx(context, defCenterGapDp));
        // The default colour is white.
        color           = a.getColor(1, getResources().getColor(R.color.white));

        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setDither(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        // Left empty here; generateTargets fills it before each draw.
        targetHeights = new ArrayList<>();
    }

    // 目标高度生成规则：4 组，每组 5 根，中间最高、两侧递减
    private void generateTargets() {
        // Produces exactly 22 values, 4 groups of 5 plus 2, one per bar.
        targetHeights.clear();
        for (int group = 0; group < 4; group++) {
            int max = randomHeight();
            for (int i = 0; i < 5; i++) {
                // Integer arithmetic, e.g. max 20 gives 8, 14, 20, 14, 8 for i = 0..4.
                int h = max - Math.abs(2 - i) * max * 3 / 10;
                targetHeights.add(h);
            }
        }
        // 追加两根随机的，补齐至 22
        targetHeights.add(randomHeight());
        targetHeights.add(randomHeight());
    }

    /**
     * 自动调整高度，避免所有柱子高度几乎相同的情况。
     */
    private void adjustBarHeights(boolean isRecording) {
        // Only runs when the normalised volume reaches the shake threshold.
        if (!isRecording) return;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < barCount; i++) {
            int h = barHeights[i];
            if (h < min) min = h;
            if (h > max) max = h;
        }
        // A spread of more than 1 px means the bars already look varied, so they are left alone.
        if (max - min > 1) {
            return;
        }
        // Near the top, bars are lowered by 1..6 px in a repeating pattern, never below
        // minBarHeight.
        if (max >= maxBarHeight - 1) {
            for (int i = 0; i < barCount; i++) {
                barHeights[i] = Math.max(minBarHeight, barHeights[i] - (i % 6 + 1));
            }
            return;
        }
        // Near the bottom, bars are raised by i mod min(6, range), giving 0..5 px, never above
        // maxBarHeight.
        if (min <= minBarHeight + 1) {
            int range = Math.max(1, maxBarHeight - minBarHeight);
            for (int i = 0; i < barCount; i++) {
                barHeights[i] = Math.min(maxBarHeight, barHeights[i] + (i % Math.min(6, range)));
            }
            return;
        }
        int uniformHeight = max;
        // In the middle range this only changes bars that are exactly equal, adding -2..2 px in a
        // period of 5 and clamping to the range.
        if (min == uniformHeight && uniformHeight - minBarHeight > 2) {
            for (int i = 0; i < barCount; i++) {
                int pattern = (i % 5) - 2;
                barHeights[i] = Math.min(maxBarHeight, Math.max(minBarHeight, barHeights[i] + pattern));
            }
        }
    }

    /**
     * Uniform in 0..diff inclusive; with the defaults of 8 and 28 dp, diff is the px value of 20
     * dp. It returns 0 when the range is empty.
     */
    private int randomHeight() {
        int diff = maxBarHeight - minBarHeight;
        return diff > 0 ? (int) (Math.random() * (diff + 1)) : 0;
    }

    private static float barWeight(int index) {
        // 稳定（无随机源），范围 0.83..0.998
        int k = ((index + 11) * 31 + 7) % 19;
        // k is in 0..18, e.g. index 0 gives k = 348 mod 19 = 6 and a weight of 0.83 + 6/18 × 0.168
        // = 0.886.
        return k / 18f * 0.16800004f + 0.83f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The targets are regenerated every frame, so each redraw shows a new random pattern.
        generateTargets();

        // 归一化下限（越小越敏感）
        final float volMin = 0.08f;
        // 归一化区间宽度（50 - 0.08）
        final float volRange = 49.92f;

        // 整体幅度系数（可微调）
        final float volumeBoost = 1.55f;

        // 归一化后的幅度
        float s = 0f;
        if (Float.isFinite(volume) && volume > -1000f && volume > volMin) {
            // Example: volume 25 gives (25 − 0.08) / 49.92 ≈ 0.499, and times 1.55 ≈ 0.774; from
            // about 32.3 upward the result is capped at 1.
            s = Math.min(1f, Math.min(1f, Math.max(0f, (volume - volMin) / volRange)) * volumeBoost);
        }
        // 是否允许动画（高度范围足够且有音量）
        boolean animate = maxBarHeight - minBarHeight >= 2
                && Float.isFinite(volume) && volume > -1000f && volume > volMin;
        // 基础放大：最小静息仍留 5.5%
        final float minBaseAmp = 0.055f;
        // 震动阈值：越小越容易触发震动
        final float vibThreshold = 0.015f;

        if (animate) {
            // Keeps a small floor so a barely audible input still moves the bars.
            float base = Math.max(s, minBaseAmp);

            for (int i = 0; i < barCount; i++) {
                float w = barWeight(i);
                float extra = targetHeights.get(i) * base * w;

                // Example: target 20 px, base 0.774 and weight 0.886 give an extra 13.7, rounded
                // to 14, so h = minBarHeight + 14 before clamping.
                int h = minBarHeight + Math.round(extra);
                if (h < minBarHeight) h = minBarHeight;
                if (h > maxBarHeight) h = maxBarHeight;
                barHeights[i] = h;
            }

            adjustBarHeights(s >= vibThreshold);
        } else {
            // 静息
            for (int i = 0; i < barCount; i++) {
                barHeights[i] = minBarHeight;
            }
        }

        float barScaledWidth = scaledBarWidth;
        // Corners are never wider than half the bar, so a narrow bar gets a fully rounded end.
        float rScaled = Math.min(cornerRadius * scale, barScaledWidth / 2f);

        for (int i = 0; i < barCount; i++) {
            int h = barHeights[i];

            float left;
            // Bars 0..10 start at leftStartX and bars 11..21 at rightStartX; each step is one
            // scaled width plus one scaled gap.
            if (i < 11) {
                left = leftStartX + (barScaledWidth + scaledBarGap) * i;
            } else {
                left = rightStartX + (barScaledWidth + scaledBarGap) * (i - 11);
            }
            float right = left + barScaledWidth;

            // Bars grow up and down by equal amounts around the centre line.
            float top = centerY - h / 2f;
            float bottom = centerY + h / 2f;

            float rx = Math.min(rScaled, barScaledWidth/2f);
            // The vertical radius is not scaled, because scale affects only widths; it is limited
            // to half the bar height.
            float ry = Math.min(cornerRadius, h / 2f);
            canvas.drawRoundRect(new RectF(left, top, right, bottom), rx, ry, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // 原始自然宽度（无缩放）
        int workingWidth = barWidth * 11 + barGap * (11 - 1);
        // With the defaults, each group is 11×2 + 10×2 = 42 dp, so the natural width is 42 + 50 +
        // 42 = 134 dp.
        int totalNaturalWidth = workingWidth + centerGapPx + workingWidth;

        int desiredWidth = totalNaturalWidth;

        if (wMode == MeasureSpec.EXACTLY) {
            desiredWidth = wSize;
        } else if (wMode == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(wSize, totalNaturalWidth);
        }

        // The view asks for at least 28 dp or maxBarHeight, whichever is larger, so the tallest
        // bar fits.
        int desiredHeight = Math.max(maxBarHeight, dpToPx(getContext(), 28));
        if (hMode == MeasureSpec.EXACTLY) {
            desiredHeight = hSize;
        } else if (hMode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(hSize, desiredHeight);
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Padding is removed first, and a negative content size is clamped to 0.
        int contentW = Math.max(0, w - paddingLeft - paddingRight);
        int contentH = Math.max(0, h - paddingTop - paddingBottom);

        // 原始自然宽度（无缩放）
        int workingWidth = barWidth * 11 + barGap * (11 - 1);
        int totalNaturalWidth = workingWidth + centerGapPx + workingWidth;

        // 计算缩放
        if (totalNaturalWidth <= 0) {
            scale = 1f;
        } else {
            float sx = (float) contentW / (float) totalNaturalWidth;
            // The bars only ever shrink to fit: half the natural width gives a scale of 0.5, and a
            // wider content area still gives 1.
            scale = Math.min(1f, sx);
        }

        // 缩放后的长度
        scaledBarWidth = barWidth * scale;
        scaledBarGap = barGap * scale;

        float rowWidth = scaledBarWidth * 11 + scaledBarGap * 10;
        float groupWidth = rowWidth;
        // The centre gap shrinks by the same scale as the bars.
        float totalWidth = groupWidth + centerGapPx * scale + groupWidth;

        // Centres both groups and the gap inside the padded content area.
        float startX = paddingLeft + (contentW - totalWidth) / 2f;
        leftStartX = startX;
        rightStartX = startX + groupWidth + centerGapPx * scale;

        centerY = paddingTop + contentH / 2f;
    }

    /**
     * A negative gap is treated as 0, and an unchanged value is ignored; any other change re-runs
     * measurement.
     */
    public void setCenterGapPx(int px) {
        if (px < 0) px = 0;
        if (this.centerGapPx == px) return;
        this.centerGapPx = px;
        requestLayout();
    }

    /**
     * Widens an int level to float so that both overloads go through the same clamping.
     */
    public void setVolume(int v) {
        setVolume((float) v);
    }

    public void setVolume(float v) {
        // 有限性 & 极小值保护
        if (!Float.isFinite(v) || v <= -1000f) {
            v = 0f;
        }
        // 约束
        v = Math.max(0f, Math.min(50f, v));
        this.volume = v;
        // postInvalidate lets this be called from a non-UI thread, such as an audio callback.
        postInvalidate();
    }
}
