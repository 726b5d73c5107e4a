/*
 * Draws a half-transparent black layer over the whole view and cuts two holes in it: a bubble
 * outline scaled onto the anchor view, and a rounded rectangle slightly larger than the record
 * bar. Hole geometry comes from screen locations taken relative to this view. It is cached and
 * recomputed lazily whenever holeDirty is set by setCutoutViews, setAnchorLifted, onRecordStart,
 * attach or a corner change. Touches are routed by the same cached rectangles: record-bar gestures
 * are re-dispatched to that view, anchor touches are left unconsumed, and everything else is
 * consumed. Until setCutoutViews supplies both views, nothing is drawn and touches fall back to
 * View's default handling.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 录音半透明遮罩：本层绘制半透明黑遮罩，镂空 anchor（气泡形状）与录音条区域；
 * anchor 通过 {@link #setAnchorLifted} 仅用 translationY 上移，镂空坐标用 {@link View#getLocationOnScreen} 计算。
 */
public class RecordMaskOverlay extends View {

    /** 160x77 的气泡轮廓（底部带小尖角），按 anchor 尺寸缩放后作为 anchor 的镂空形状 */
    private static final Path ANCHOR_SHAPE = new Path() {
        {
            moveTo(12.0F, 0.0F);
            lineTo(148.0F, 0.0F);
            quadTo(160.0F, 0.0F, 160.0F, 12.0F);
            lineTo(160.0F, 58.0F);
            quadTo(160.0F, 70.0F, 148.0F, 70.0F);
            lineTo(87.0F, 70.0F);
            lineTo(82.0F, 75.0F);
            quadTo(80.0F, 77.0F, 78.0F, 75.0F);
            lineTo(73.0F, 70.0F);
            lineTo(12.0F, 70.0F);
            quadTo(0.0F, 70.0F, 0.0F, 58.0F);
            lineTo(0.0F, 12.0F);
            quadTo(0.0F, 0.0F, 12.0F, 0.0F);
            close();
        }
    };

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** push 后 anchor（语音按钮行）的 bounds（overlay 本地坐标，父容器位移计入） */
    private final Rect anchorBounds = new Rect();
    /** 录音条 View 的 bounds（overlay 本地坐标，父容器位移计入） */
    private final Rect recordBarBounds = new Rect();
    /** 含内间距绕的镂空区域 */
    private final RectF holeRectF = new RectF();
    /** anchor 的镂空路径（overlay 本地坐标） */
    private final Path anchorPath = new Path();
    /** 把 ANCHOR_SHAPE 映射到 anchorBounds 的矩阵 */
    private final Matrix anchorMatrix = new Matrix();
    /** 保存TextView和RecordView */
    private View anchorView, recordBarView;
    /** 镂空圆角，用 px */
    private float holeCornerRadius;
    /** 录音条圆角，用 dp */
    private float recordButtonCornerRadiusDp = 12f;
    /** 镂空坐标是否需要重新计算 */
    private boolean holeDirty = true;
    /** 当前手势是否在录音条内按下，按下后直到抬起/取消都分发给录音条 */
    private boolean recordBarTouching;

    /**
     * Every constructor runs this; setWillNotDraw(false) makes sure onDraw is called so the mask
     * gets painted.
     */
    private void initPaint() {
        maskPaint.setColor(0x80000000);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }


    public RecordMaskOverlay(Context context) {
        super(context);
        initPaint();
    }

    public RecordMaskOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RecordMaskOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * push 完成后调用，给 overlay 注入新的 bounds 并重绘。
     *
     * @param push true=几何向上推，false=回原位
     */
    public void setAnchorLifted(boolean push) {
        if (anchorView == null) {
            return;
        }

        final float pushUpPx;
        // Negative translationY moves the anchor up, so at density 3 the lift is -150 px; false
        // restores 0.
        if (push) {
            pushUpPx = -TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f,
                    getResources().getDisplayMetrics());
        } else {
            pushUpPx = 0f;
        }
        // 1. anchorView.translationY 向上推 50dp
        if (anchorView.getTranslationY() != pushUpPx) {
            anchorView.setTranslationY(pushUpPx);
        }

        // The recompute is scheduled even when the translation was already at its target, so a
        // repeated call still refreshes the holes after other layout changes.
        scheduleRecompute();
    }

    /** 录音开始：录音条显示出来，镂空随之重新计算 */
    public void onRecordStart() {
        scheduleRecompute();
    }

    /** 标记镂空失效，并在下一帧重新计算 holeRectF、请求重绘 */
    public void scheduleRecompute() {
        holeDirty = true;
        // Only the flag is set synchronously; the recompute and invalidate run later in a posted
        // runnable on the UI thread, and each call queues one more.
        post(this::refreshCutout);
    }

    /**
     * 重新计算镂空区域坐标
     */
    private void refreshCutout() {
        computeHole();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The screen position may differ after re-attachment, so the cached holes are marked
        // stale.
        holeDirty = true;
    }

    /**
     * 计算并覆盖 anchorBounds、anchorPath、recordBarBounds、holeRectF。
     * 所有坐标为 overlay 本地坐标（含所有祖先 translation）。
     */
    private void computeHole() {
        // Returning early leaves holeDirty true and the previous bounds untouched, so onDraw and
        // onTouchEvent keep retrying and meanwhile use the last computed (or empty) holes.
        if (anchorView == null || recordBarView == null) {
            return;
        }
        if (!anchorView.isShown() || !recordBarView.isShown()) {
            return;
        }

        Resources res = getResources();

        float cornerWindowPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                recordButtonCornerRadiusDp,
                res.getDisplayMetrics());
        final float holePadPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0.5f,
                res.getDisplayMetrics());
        // The padding is at least 1 px: 0.5dp is 0.75 px at density 1.5, which is raised to 1,
        // while at density 3 it stays 1.5.
        final float holePad = Math.max(1f, holePadPx);

        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int[] recordBarLocation = new int[2];
        recordBarView.getLocationOnScreen(recordBarLocation);
        int[] overlayLocation = new int[2];
        getLocationOnScreen(overlayLocation);

        // Subtracting the overlay's own screen position turns screen coordinates into this view's
        // local coordinates, so any translation of the anchor or its ancestors is already
        // included.
        int anchorTransX =  overlayLocation[0];
        int anchorTransY = overlayLocation[1];

        anchorBounds.set(
                anchorLocation[0] - anchorTransX,
                anchorLocation[1] - anchorTransY,
                anchorLocation[0] - anchorTransX + anchorView.getWidth(),
                anchorLocation[1] - anchorTransY + anchorView.getHeight()
        );

        // 气泡轮廓缩放并平移到 anchor 位置
        anchorMatrix.reset();
        // Scale is applied first and the translate is post-concatenated, so the offset is not
        // scaled. For example, a 320x154 anchor at (40, 600) gives factors 2 and 2, which map the
        // tip point (80, 77) to (200, 754).
        anchorMatrix.setScale(anchorBounds.width() / 160f, anchorBounds.height() / 77f);
        anchorMatrix.postTranslate(anchorBounds.left, anchorBounds.top);
        anchorPath.reset();
        anchorPath.addPath(ANCHOR_SHAPE, anchorMatrix);

        int recordBarTransX = overlayLocation[0];
        int recordBarTransY = overlayLocation[1];
        recordBarBounds.set(
                recordBarLocation[0] - recordBarTransX,
                recordBarLocation[1] - recordBarTransY,
                recordBarLocation[0] - recordBarTransX + recordBarView.getWidth(),
                recordBarLocation[1] - recordBarTransY + recordBarView.getHeight()
        );

        // 镂空容差
        recordBarBounds.inset(
                (int) -Math.ceil(holePad),
                (int) -Math.ceil(holePad)
        );

        holeRectF.set(
                recordBarBounds.left,
                recordBarBounds.top,
                recordBarBounds.right,
                recordBarBounds.bottom
        );

        // The corner radius grows by the same pad as the rectangle; 12dp at density 2 gives 24 + 1
        // = 25 px.
        holeCornerRadius = cornerWindowPx + holePad;
        // The flag is cleared only here, after every cached value has been written.
        holeDirty = false;
    }

    /**
     * 绘制半透明遮罩：全屏铺一层半透明黑，并挖去 anchor 气泡与录音条两块区域。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (anchorView == null || recordBarView == null) {
            return;
        }
        // This lazy recompute covers draws that happen before any posted refresh has run.
        if (holeDirty) {
            computeHole();
        }
        int w = getWidth();
        int h = getHeight();
        // 挖镂空区域
        Path maskPath = new Path();
        // Difference ops remove the bubble and the rounded bar rectangle from a full-size
        // rectangle; an empty anchorPath or holeRectF removes nothing, leaving the whole view
        // masked.
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.op(anchorPath, Path.Op.DIFFERENCE);
        Path holePath = new Path();
        holePath.addRoundRect(holeRectF, holeCornerRadius, holeCornerRadius, Path.Direction.CW);
        maskPath.op(holePath, Path.Op.DIFFERENCE);
        canvas.drawPath(maskPath, maskPaint);
    }

    /**
     * onTouchEvent 的核心：
     * 1. 命中 recordBarBounds 内 → 把事件转成相对坐标，直接分发给 recordBarView，让按下/移动/抬起正常触发
     * 2. 命中 anchorBounds 内但非 recordBarBounds → 不消费事件
     * 3. 其它位置 → 拦截事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (anchorView == null || recordBarView == null) {
            return super.onTouchEvent(event);
        }
        // 懒计算：标记失效时先确保 Rect 已计算，避免读到旧值导致点击被错误拦截。
        if (holeDirty) {
            computeHole();
        }
        int px = (int) event.getX();
        int py = (int) event.getY();

        // Coordinates are truncated to int first, and Rect.contains excludes the right and bottom
        // edges.
        boolean inRecordBar = recordBarBounds.contains(px, py);
        int action = event.getActionMasked();
        // Whether a gesture belongs to the bar is decided only at ACTION_DOWN, so later moves that
        // leave the bar are still forwarded while recordBarTouching stays true.
        if (action == MotionEvent.ACTION_DOWN) {
            recordBarTouching = inRecordBar;
        }
        // 命中录音条 bounds 内 → 完整分发给录音条
        if (inRecordBar || recordBarTouching) {
            MotionEvent shifted = MotionEvent.obtain(event);
            // The padded bounds are shifted back by half the size difference to recover the bar's
            // real top-left. With the bar at left 100 and a 2 px pad, bounds.left is 98 and the
            // width grows by 4, so the offset is -(98 + 2) = -100, making coordinates relative to
            // the bar.
            shifted.offsetLocation(
                    -(recordBarBounds.left + (recordBarBounds.width() - recordBarView.getWidth()) / 2f),
                    -(recordBarBounds.top + (recordBarBounds.height() - recordBarView.getHeight()) / 2f));
            boolean right = recordBarView.dispatchTouchEvent(shifted);
            // Only the copy is recycled after dispatch; the original event stays with the caller.
            shifted.recycle();
            // Clearing the flag after UP or CANCEL means the next gesture is judged fresh at its
            // DOWN.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                recordBarTouching = false;
            }
            return right;
        }
        // 命中 anchor 内但非录音条 → 不消费；不在 anchor 内 → 拦截
        return !anchorBounds.contains(px, py);
    }

    /**
     * 回填后局部控件
     *
     * @param anchorView      push 后需几何上移的控件（语音按钮行）
     * @param recordBarView   录音条 View，作为镂空区域
     */
    public void setCutoutViews(View anchorView, View recordBarView) {
        this.anchorView = anchorView;
        this.recordBarView = recordBarView;
        // This only marks the holes stale; nothing is recomputed until the next draw, touch or
        // scheduled recompute.
        holeDirty = true;
    }

    /**
     * 设置镂空区域跟随录音条背景的圆角（dp）。
     */
    public void setRecordButtonCornerRadiusDp(float radiusDp) {
        // Zero, negative or unchanged radii are ignored; otherwise invalidate leads to onDraw,
        // which recomputes because the flag is set.
        if (radiusDp <= 0 || recordButtonCornerRadiusDp == radiusDp) {
            return;
        }

        recordButtonCornerRadiusDp = radiusDp;
        holeDirty = true;
        invalidate();
    }
}
