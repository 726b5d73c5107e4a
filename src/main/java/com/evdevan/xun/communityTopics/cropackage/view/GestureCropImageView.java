package com.evdevan.xun.communityTopics.cropackage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The crop area: a centred frame of the target aspect ratio over the picture, which the user moves
 * with one finger and zooms (and, if enabled, turns) with two. The picture always covers the frame;
 * cropImage() cuts out what lies under it.
 */
public class GestureCropImageView extends TransformImageView {
    private float targetAspectRatio = 1f;
    private boolean rotateEnabled = true;
    private final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float lastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x8C000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** Width over height of the crop frame. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio > 0 ? ratio : 1f;
        updateCropRect(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect(w, h);
        setImageToWrapCropBounds();
    }

    private void updateCropRect(int w, int h) {
        float cw = w, ch = w / targetAspectRatio;
        if (ch > h) {
            ch = h;
            cw = h * targetAspectRatio;
        }
        cropRect.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
    }

    @Override
    protected void onImageLaidOut() {
        currentImageMatrix.reset();
        RectF bounds = getImageBounds();
        if (bounds != null && !cropRect.isEmpty()) {
            float scale = Math.max(cropRect.width() / bounds.width(), cropRect.height() / bounds.height());
            currentImageMatrix.postScale(scale, scale);
            currentImageMatrix.postTranslate(cropRect.centerX() - bounds.width() * scale / 2f,
                    cropRect.centerY() - bounds.height() * scale / 2f);
        }
        super.onImageLaidOut();
    }

    /** Scales the picture up if it no longer covers the frame and moves it back over the frame. */
    public void setImageToWrapCropBounds() {
        RectF bounds = getImageBounds();
        if (bounds == null || cropRect.isEmpty()) return;
        if (bounds.width() < cropRect.width() || bounds.height() < cropRect.height()) {
            float scale = Math.max(cropRect.width() / bounds.width(), cropRect.height() / bounds.height());
            postScale(scale, bounds.centerX(), bounds.centerY());
            bounds = getImageBounds();
        }
        float dx = 0, dy = 0;
        if (bounds.left > cropRect.left) dx = cropRect.left - bounds.left;
        else if (bounds.right < cropRect.right) dx = cropRect.right - bounds.right;
        if (bounds.top > cropRect.top) dy = cropRect.top - bounds.top;
        else if (bounds.bottom < cropRect.bottom) dy = cropRect.bottom - bounds.bottom;
        postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (rotateEnabled && event.getPointerCount() == 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(lastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                postRotate(angle - lastAngle);
            }
            lastAngle = angle;
        } else {
            lastAngle = Float.NaN;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) return;
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    /** The part of the picture under the frame, at the picture's own resolution; null if none. */
    public Bitmap cropImage() {
        if (bitmap == null || cropRect.isEmpty()) return null;
        float toSource = 1f / getCurrentScale();
        int w = Math.max(1, Math.round(cropRect.width() * toSource));
        int h = Math.max(1, Math.round(cropRect.height() * toSource));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale(toSource, toSource);
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.concat(currentImageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
