/*
 * Draws a square record button: a fill-colored circle, a ring-colored circle over it and, after a
 * long press, a progress arc that sweeps clockwise from the top over the configured recording
 * time. Attributes are read once in the constructor, and every onDraw recomputes the sizes from
 * the current width and height before drawing both circles. The gesture detector's long-press
 * callback sets pressed and starts the animator set, whose updates drive sweepAngle. Lifting or
 * cancelling the touch cancels that set, and its end listener clears pressed and redraws.
 */
package com.evdevan.xun.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;

import com.welderex.wear.VideoRecordProgressListener;
import com.evdevan.xun.R;

public class VideoRecordButton extends View {

  // 长按状态标识
  private boolean pressed;

  private int fillColor; // 内部圆的颜色
  private int ringColor; // 外部圆环的颜色
  private int progressColor; // 进度条的颜色
  /**
   * Seconds for one full sweep; the animator set runs for this value times 1000 milliseconds.
   */
  private int durationSeconds; // 录制的时间
  /**
   * Zero means unset, so updateDimensions derives it from the view size on the first draw and then
   * keeps that value for later draws.
   */
  private float strokeWidth; // 外部圆环的宽度

  private float viewWidth; // view的宽
  private float viewHeight; // view的高

  private float innerRadius; // 内部圆半径
  private float ringRadius; // 外部圆环的半径

  /**
   * Degrees of arc to draw, from 0 to 360, written by the animation and read by drawProgressArc.
   */
  private float sweepAngle; //进度条扫过的角度

  private Paint fillPaint = new Paint(); // 内部圆画笔
  private Paint progressPaint = new Paint(); // 进度条画笔
  private Paint ringPaint = new Paint(); // 外部圆环画笔

  private GestureDetectorCompat gestureDetector;

  /**
   * Kept so cancelAnimation can stop the running set; it stays null until the first long press.
   */
  private AnimatorSet progressAnimator;


  public VideoRecordButton(Context context) {
    this(context, null);
  }

  public VideoRecordButton(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoRecordButton(
      Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  // 监听器不会被保存
  public void setOnVideoRecordProgressListener(
      VideoRecordProgressListener progressListener) {
  }

  /**
   * 画外部圆
   *
   * @param canvas 画布
   */
  private void drawOuterCircle(Canvas canvas) {
    ringPaint.setAntiAlias(true);
    ringPaint.setColor(ringColor);

    // When pressed, the ring-colored circle shrinks to half its radius, uncovering more of the
    // fill circle, and the progress arc is added on top.
    if (pressed) {
      canvas.drawCircle(viewWidth / 2, viewHeight / 2, ringRadius / 2,
          ringPaint);
      drawProgressArc(canvas);
    } else {
      canvas.drawCircle(viewWidth / 2, viewHeight / 2, ringRadius,
          ringPaint);
    }
  }


  /**
   * 画内部圆
   *
   * @param canvas 画布
   */
  private void drawInnerCircle(Canvas canvas) {
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(fillColor);
    // The canvas scale is not restored here, so the outer circle and arc drawn afterwards in the
    // same onDraw are also enlarged by 1.2 around the center.
    if (pressed) {
      setMinimumWidth((int) (viewWidth * 1.2));
      canvas
          .scale(1.2f, 1.2f, viewWidth / 2, viewWidth / 2);
    } else {
      setMinimumWidth((int) viewWidth);
    }
    canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius,
        fillPaint);
  }

  /**
   * 画进度条
   *
   * @param canvas 画布
   */
  private void drawProgressArc(Canvas canvas) {
    progressPaint.setAntiAlias(true);
    progressPaint.setColor(progressColor);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth / 2);
    // The arc rectangle is inset by strokeWidth on every side; for a 200-pixel view with the
    // derived width of 24 it spans 24 to 176, giving an arc of radius 76 with a 12-pixel stroke.
    canvas.drawArc(new RectF(0 + strokeWidth, 0 + strokeWidth,
            viewWidth - strokeWidth, viewHeight - strokeWidth), -90,
        sweepAngle, false, progressPaint);
  }

  /**
   * 初始化参数
   *
   * @param context 上下文
   * @param attrs   属性
   */
  private void initAttributes(Context context, AttributeSet attrs) {
    // Each getter falls back to the default shown when the attribute is absent: 15 seconds for the
    // duration, and 0 for the stroke width so that it is derived later.
    @SuppressLint("Recycle") TypedArray typedArray = context
        .obtainStyledAttributes(attrs, R.styleable.VideoRecordButton);
    fillColor = typedArray.getColor(2,
        Color.parseColor("#E0E0E0"));
    ringColor = typedArray.getColor(0,
        Color.WHITE);
    progressColor = typedArray
        .getColor(4,
            Color.GREEN);
    //设置控件默认录制时间
    durationSeconds = typedArray
        .getInteger(1, 15);//设置默认录制视频的时间 15s
    strokeWidth = typedArray
        .getInteger(3, 0);
    typedArray.recycle();

    // 长按监听
    gestureDetector = new GestureDetectorCompat(context,
        new GestureDetector.SimpleOnGestureListener() {
          @Override
          public void onLongPress(MotionEvent e) {
            // Only a long press enters the recording state, which stays on until the finger lifts
            // or the animation ends; a plain tap leaves pressed false and just redraws on release.
            pressed = true;
            postInvalidate();
            startAnimation();
          }
        });
    // 启用长按监听
    gestureDetector.setIsLongpressEnabled(true);
  }

  /**
   * 初始化布局参数
   */
  private void updateDimensions() {
    // Worked example for a 200 by 200 view with no stroke attribute: strokeWidth becomes 24,
    // innerRadius becomes 200 / 2.4 ≈ 83.3 and ringRadius becomes 83.3 − 24 ≈ 59.3, so a 24-pixel
    // band of the fill color shows around the ring-colored circle.
    viewWidth = getWidth();
    viewHeight = getHeight();

    // 未设置圆环宽度时按比例计算
    if (strokeWidth == 0) {
      // 比例布局的实现
      strokeWidth = Math.min(viewWidth, viewHeight) * 0.12f;
    }

    // 内部圆的半径 = 控件宽或高的最小值 / 2.4
    innerRadius = (float) (Math
        .min(viewWidth, viewHeight) / 2.4);

    // 外部圆环半径
    ringRadius = innerRadius - strokeWidth;
  }

  /**
   * 开始自动录制动画
   */
  private void startAnimation() {
    // Both animators take the set's duration, so the angle rises linearly from 0 to 360 while the
    // countdown falls from durationSeconds to 0; with the default 15 seconds the arc grows by 24
    // degrees per second.
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 360); // 0-360度 绘制圆环
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator
        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            // 获取当前扫过的角度
            sweepAngle = (float) animation.getAnimatedValue();
            invalidate();
          }
        });
    // 录制进度
    ValueAnimator progressValueAnimator = ValueAnimator
        .ofInt(durationSeconds, 0);
    progressValueAnimator
        .setInterpolator(new LinearInterpolator());
    progressValueAnimator
        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            int second = (Integer) animation.getAnimatedValue();
          }
        });
    // 合并两个动画
    progressAnimator = new AnimatorSet();
    progressAnimator.playTogether(valueAnimator, progressValueAnimator);
    progressAnimator.setDuration(durationSeconds * 1000);
    progressAnimator
        .setInterpolator(new LinearInterpolator());
    progressAnimator.start();
    // The end listener also fires when the set is cancelled, so both a finished recording and an
    // early release reset pressed and redraw the idle look.
    progressAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        clearAnimation();
        pressed = false;
        postInvalidate();
      }
    });
  }

  /**
   * 取消自动录制动画
   */
  private void cancelAnimation() {
    if (progressAnimator != null) {
      progressAnimator.cancel();
    }
  }


  /**
   * 绘制控件
   */
  @Override
  protected void onDraw(Canvas canvas) {
    // 确定各种大小比例
    updateDimensions();

    // 画内部圆
    drawInnerCircle(canvas);
    // 画外部圆
    drawOuterCircle(canvas);

  }

  /**
   * 确定View的大小规格（因为是宽高是一样的）
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both dimensions are forced to the smaller requested size, so a 300 by 200 spec measures as
    // 200 by 200; the circle math relies on this because it centers the scale on viewWidth / 2 for
    // both axes.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    if (width > height) {
      setMeasuredDimension(height, height);
    } else {
      setMeasuredDimension(width, width);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every event goes to the detector first so that it can time the long press from ACTION_DOWN.
    gestureDetector.onTouchEvent(event);
    int action = MotionEventCompat.getActionMasked(event);
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // Clears any leftover state so a new touch starts idle until the long-press timeout fires.
        pressed = false;
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (pressed) {
          // 录制结束
          pressed = false;
          postInvalidate();
          // Cancelling triggers the end listener, which repeats the reset and the redraw.
          cancelAnimation();
        } else {
          // 短按
          pressed = false;
          postInvalidate();
        }
        break;
    }
    // Returning true keeps the whole gesture coming to this view; without it the later events
    // never reach the detector and no long press would be recognised.
    return true;
  }
}
