/*
 * Draws a loading indicator in a fixed 200x200 px box: a stroked ring, a filled dot orbiting
 * inside it once per second, and optional bold tip text below. Colors, radii and tip values come
 * from the RefreshFooterView styleable, read by index. A ValueAnimator drives dotAngle from 0 to
 * 360 and invalidates on every frame. It is started from the constructor and again on attach, with
 * animationStarted preventing a second animator, and it is cancelled on detach.
 */
package com.evdevan.xun.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdevan.xun.R;

public class RefreshView extends View {
    private static final int DEFAULT_RING_COLOR = Color.parseColor("#ADADAD"); // 默认灰色
    private static final int DEFAULT_DOT_COLOR = Color.parseColor("#ADADAD");   // 默认灰色

    private Paint ringPaint, dotPaint, tipPaint;

    private float centerX, centerY;  // 圆心
    private float ringRadius, dotRadius; // 半径
    private float dotAngle = 0f; // 小球的角度
    private boolean animationStarted = false;  // 标记动画是否已开始
    private ValueAnimator spinner; // 旋转动画

    private String tip; // 提示文本
    private int tipTextSize = 30; // 提示文本字体大小
    // 提示文本颜色，默认灰色
    private int tipColor = Color.parseColor("#ADADAD");

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化画笔和默认值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshFooterView);
        // Attributes are read by position in the styleable array, so these indices depend on the
        // order in which the attributes are declared; the radii fall back to 25 px and 6 px.
        int ringColor = ta.getColor(0, DEFAULT_RING_COLOR);  // 从 XML 获取圆环颜色
        int dotColor = ta.getColor(2, DEFAULT_DOT_COLOR);  // 从 XML 获取小球颜色
        int ringRadius = ta.getDimensionPixelSize(1, 25);// xml自定义圆环半径，默认25px
        int dotRadius = ta.getDimensionPixelSize(3, 6);  // xml自定义小球半径，默认6px
        tip = ta.getString(4);  // 从 XML 获取提示文本
        tipTextSize = ta.getDimensionPixelSize(6, tipTextSize);  // 从 XML 获取提示文本字体大小
        tipColor = ta.getColor(5, tipColor);  // 从 XML 获取提示文本颜色

        ta.recycle();

        // 初始化paint
        initPaints(ringColor, dotColor, ringRadius, dotRadius);
    }

    private void initPaints(int ringColor, int dotColor, int ringRadius, int dotRadius) {
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);  // 设置圆环颜色
        ringPaint.setStyle(Paint.Style.STROKE);  // 只绘制圆环边框
        ringPaint.setAntiAlias(true);
        // The 5 px stroke is centered on ringRadius, so the ring extends 2.5 px beyond it.
        ringPaint.setStrokeWidth(5);

        dotPaint = new Paint();
        dotPaint.setColor(dotColor);  // 设置小球颜色
        dotPaint.setStyle(Paint.Style.FILL);  // 填充小球
        dotPaint.setAntiAlias(true);

        tipPaint = new Paint();
        tipPaint.setColor(tipColor);  // 设置提示文本颜色
        tipPaint.setTextSize(tipTextSize); // 设置提示文本字体大小
        tipPaint.setAntiAlias(true);   //抗锯齿
        tipPaint.setTextAlign(Paint.Align.CENTER);   //水平居中
        tipPaint.setStyle(Paint.Style.FILL);  // 设置字体样式为填充（FILL）
        tipPaint.setAntiAlias(true);  // 开启抗锯齿
        tipPaint.setFakeBoldText(true);
        tipPaint.setLetterSpacing(0.2f);

        this.ringRadius = ringRadius;
        this.dotRadius = dotRadius;

        // 启动动画
        startSpinner();  //在构造函数中启动动画
    }

    /**
     * 测量方法，手动设置视图的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view is always 200x200 px whatever its layout params
        // or screen density.
        setMeasuredDimension(200, 200);  //设置默认宽高为200px
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //计算中心点
        this.centerX = (float) w / 2;
        // With a 200 px height the center sits at y = 80; with the default radius 25 and text size
        // 30, the tip baseline lands at 80 + 25 + 40 + 15 = 160.
        this.centerY = (float) h / 2 - 20; //上移20px
    }

    private float computeDotInset() {
        // At density 2 this inset is 6.5 px, so with the default radii the dot's center orbits at
        // 25 - 6 - 6.5 = 12.5 px from the ring's center.
        return 3f * getResources().getDisplayMetrics().density + 0.5f;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // 画圆环
        RectF rectF = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
        canvas.drawOval(rectF, ringPaint);

        //画小球
        float dotInset = computeDotInset();
        // Angle 0 puts the dot to the right of center, and because screen y grows downward,
        // increasing angles move it clockwise.
        float dotX = (float) (centerX + (ringRadius - dotRadius - dotInset) * Math.cos(Math.toRadians(dotAngle)));
        float dotY = (float) (centerY + (ringRadius - dotRadius - dotInset) * Math.sin(Math.toRadians(dotAngle)));

        canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);

        //画提示文字
        if (tip != null && !tip.isEmpty()) {
            //文字y，位于圆环下方，且间隔40px，打印tip文字居中
            float textY = centerY + ringRadius + 40f + tipPaint.getTextSize() / 2;
            canvas.drawText(tip, centerX, textY, tipPaint);
        }
    }

    /**
     * 动画的每一帧计算
     */
    private void onAnimationTick(ValueAnimator animation) {
        // The linear animator yields 0 to 360 over 1000 ms and then restarts, so the dot makes one
        // full turn per second.
        dotAngle = (float) animation.getAnimatedValue();
        invalidate();  // 重新绘制
    }

    // 控制小球旋转动画
    private void startSpinner() {
        if (!animationStarted) {
            spinner = ValueAnimator.ofFloat(0, 360);
            spinner.setDuration(1000);
            spinner.setRepeatCount(ValueAnimator.INFINITE);
            spinner.setRepeatMode(ValueAnimator.RESTART);
            spinner.setInterpolator(new LinearInterpolator());
            spinner.addUpdateListener(this::onAnimationTick);
            spinner.start();
            animationStarted = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the spinner, so this call starts a new one only
        // after a detach has reset the flag.
        startSpinner();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinner != null) {
            // The animator is cancelled and dropped, so the next attach builds a fresh one instead
            // of reusing this instance.
            spinner.cancel();
            spinner = null;
        }
        animationStarted = false;
        super.onDetachedFromWindow();
    }

    //设置提示文字
    public void setTip(String tip) {
        this.tip = tip;
        invalidate();  //重绘
    }

    //设置提示文字字体大小
    public void setTipSize(int textSize) {
        this.tipTextSize = textSize;
        // tipPaint holds the size used when drawing, so it is updated together with the field;
        // tipColor, by contrast, reaches the paint only at construction.
        tipPaint.setTextSize(textSize);
        invalidate();
    }
}
