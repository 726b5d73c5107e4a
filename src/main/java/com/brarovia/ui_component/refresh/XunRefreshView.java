/*
 * Draws a loading indicator: a stroked circle with a small filled dot that orbits it once per
 * second. Colors come from XML attributes with gray defaults. The constructor builds the two
 * paints and starts a repeating ValueAnimator. Each animator value is stored as the dot angle and
 * triggers a redraw. onSizeChanged fixes the center and radii that onDraw reads, and attach and
 * detach restart and cancel the animator.
 */
package com.brarovia.ui_component.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarovia.ui_component.R;

/**
 * 刷新加载 View：小球绕着圈转动。
 */
public class XunRefreshView extends View {
    // 圈圈颜色
    private static final int DEFAULT_CIRCLE_COLOR = Color.parseColor("#ADADAD");
    // 圈圈上 小球的颜色
    private static final int DEFAULT_DOT_COLOR = Color.parseColor("#ADADAD");

    private float centerX, centerY;       // 圆心
    private float radius;           // 圆形轨迹半径
    private Paint arcPaint;         // 圆弧画笔
    private Paint dotPaint;         // 小圆点画笔
    private float dotRadius;        // 小圆点半径
    /**
     * Angle in degrees. 0 is to the right of center, and because screen y grows downward, rising
     * values move the dot clockwise.
     */
    private float angle = 0f;       // 小圆点当前角度（0~360）
    /**
     * 动画是否处于开启
     */
    private boolean animating = false;
    private ValueAnimator animator;

    public XunRefreshView(Context context) {
        this(context, null);
    }

    public XunRefreshView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XunRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads circleColor and dotColor from the XML attributes; a missing attribute or null
        // attrs falls back to the gray defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshFooterView);

        int cc = ta.getColor(R.styleable.RefreshFooterView_circleColor, DEFAULT_CIRCLE_COLOR);
        int dc = ta.getColor(R.styleable.RefreshFooterView_dotColor, DEFAULT_DOT_COLOR);

        ta.recycle();

        initPaints(cc, dc);
        // Starts the spin at construction. onAttachedToWindow calls startAnimation again, and the
        // animating flag makes that a no-op unless a detach has reset it.
        startAnimation();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPaints(int cc, int dc) {
        // 圆弧画笔
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(cc);
        arcPaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke; calculateRadius subtracts half of it so the ring is not clipped at the
        // view edge.
        arcPaint.setStrokeWidth(dpToPx(2));

        // 小圆点画笔
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dc);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public void setTip(String tip) {
    }

    public void setTipSize(int size) {
    }

    private void updateAngle(ValueAnimator animation) {
        angle = (float) animation.getAnimatedValue();   // 获取当前数值（0~360）
        invalidate();                                   // 触发重绘
    }

    private void startAnimation() {
        // The flag ensures only one animator runs at a time per view.
        if (!animating) {
            // One full turn per 1000 ms at constant speed, restarting from 0 after 360; 0 and 360
            // draw the same spot, so the motion looks continuous.
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator()); // 匀速
            animator.addUpdateListener(animation -> {
                updateAngle(animation);
            });
            animator.start();
            animating = true;
        }
    }

    private void calculateRadius(int width, int height) {
        float RADIUS_BASE = Math.min(width, height);
        float ARC_STROKE_WIDTH = arcPaint.getStrokeWidth();
        // 1. 取 View 宽、高中较小的一边
        // 2. 轨迹半径 = (较小边 / 2) - (圆弧画笔一半粗细) - 小圆点半径 - 边距
        dotRadius = dpToPx(2.5f);
        float dotEdgePadding = dpToPx(1);
        // Example at density 2 in the default 44 px box: stroke 4 px, dot radius 5 px and padding
        // 2 px give 44/2 − 4/2 − 5 − 2 = 13 px.
        radius = (RADIUS_BASE / 2) - (ARC_STROKE_WIDTH / 2) - dotRadius - dotEdgePadding;
        // 增加最小半径保护，防止过小
        float minRadius = dpToPx(3);
        // A very small view could give a tiny or negative radius, so it is clamped to 3dp (6 px at
        // density 2).
        if (radius < minRadius) {
            radius = minRadius;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认计算高宽 = 22dp
        // 0.5意义 : 四舍五入
        int defaultSize = (int) (dpToPx(22) + 0.5f);
        // resolveSize keeps the 22dp default for UNSPECIFIED, caps it at the given size for
        // AT_MOST and uses the exact size for EXACTLY.
        int w = resolveSize(defaultSize, widthMeasureSpec);
        int h = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取到绘制空间的信息。
        this.centerX = w / 2f;
        this.centerY = h / 2f;
        // The radius depends on the final size, so it is recomputed on every size change.
        calculateRadius(w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update callbacks, so the detached view is no longer invalidated.
        // Clearing the flag lets onAttachedToWindow build a new animator if the view returns.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // The ring is bounded by a square of side 2 × radius centered in the view, so drawOval
        // draws a circle even when the view is not square.
        RectF oval = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
        canvas.drawOval(oval, arcPaint);

        // 2. 绘制运动中的小圆点
        float cx = (float) ((radius - dotRadius - dpToPx(1)) * Math.cos(Math.toRadians(angle)) + centerX);
        float cy = (float) ((radius - dotRadius - dpToPx(1)) * Math.sin(Math.toRadians(angle)) + centerY);
        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
    }
}
