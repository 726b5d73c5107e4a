package com.evdevan.xun.utils.photoCrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user moves and zooms (pinch, drag, double tap) under a crop frame; the frame's bounds come from
 * an IGetImageBounds listener (the whole view without one), and getCroppedImage() returns what lies inside it.
 */
public class PhotoCropView extends AppCompatImageView {

    private final Matrix imageMatrix = new Matrix();
    private float minScale = 1f;
    private float mediumScale = 2f;
    private float maxScale = 3f;
    private IGetImageBounds boundsListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoCropView(Context context) {
        this(context, null);
    }

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                imageMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < mediumScale ? mediumScale : scale < maxScale ? maxScale : minScale;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setImageBoundsListener(IGetImageBounds listener) {
        boundsListener = listener;
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
    }

    public void setMediumScale(float scale) {
        mediumScale = scale;
    }

    /** Sets and returns the least scale at which the drawable still covers the crop frame. */
    public float setMinimumScaleToFit(Drawable drawable) {
        RectF frame = frame();
        float w = frame.width() > 0 ? frame.width() : getResources().getDisplayMetrics().widthPixels;
        float h = frame.height() > 0 ? frame.height() : w;
        minScale = Math.max(w / drawable.getIntrinsicWidth(), h / drawable.getIntrinsicHeight());
        return minScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToFrame();
    }

    // the drawable at the least scale, centred on the frame
    private void fitToFrame() {
        Drawable d = getDrawable();
        if (d == null || scaleDetector == null) {
            return;
        }
        RectF frame = frame();
        imageMatrix.reset();
        imageMatrix.postScale(minScale, minScale);
        imageMatrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * minScale / 2,
                frame.centerY() - d.getIntrinsicHeight() * minScale / 2);
        apply();
    }

    private RectF frame() {
        Rect r = boundsListener != null ? boundsListener.getImageBounds() : null;
        return r != null && !r.isEmpty() ? new RectF(r) : new RectF(0, 0, getWidth(), getHeight());
    }

    private float getScale() {
        float[] v = new float[9];
        imageMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        float target = Math.max(minScale, Math.min(maxScale, scale * factor));
        imageMatrix.postScale(target / scale, target / scale, x, y);
        apply();
    }

    // keeps the frame covered by the image, then shows the matrix
    private void apply() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF img = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageMatrix.mapRect(img);
            RectF frame = frame();
            float dx = img.left > frame.left ? frame.left - img.left : img.right < frame.right ? frame.right - img.right : 0;
            float dy = img.top > frame.top ? frame.top - img.top : img.bottom < frame.bottom ? frame.bottom - img.bottom : 0;
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** What the frame shows, at the frame's size in pixels. */
    public Bitmap getCroppedImage() {
        RectF frame = frame();
        int w = Math.max(1, Math.round(frame.width()));
        int h = Math.max(1, Math.round(frame.height()));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Drawable d = getDrawable();
        if (d != null) {
            canvas.translate(-frame.left, -frame.top);
            canvas.concat(imageMatrix);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);
        }
        return out;
    }
}
