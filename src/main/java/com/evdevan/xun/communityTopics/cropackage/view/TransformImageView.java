package com.evdevan.xun.communityTopics.cropackage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * An image view that shows a picture loaded from a Uri through one transform matrix (scale,
 * translate, rotate) and reports loading and each change to a TransformListener.
 */
public class TransformImageView extends AppCompatImageView {
    /** Longest side a loaded picture keeps; larger ones are sampled down. */
    private static final int MAX_BITMAP_SIZE = 2048;

    public interface TransformListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix currentImageMatrix = new Matrix();
    protected Bitmap bitmap;
    protected TransformListener transformListener;
    private final float[] matrixValues = new float[9];

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformListener listener) {
        transformListener = listener;
    }

    /** Loads the picture; the listener hears onLoadComplete, or onLoadFailure if it can't be read. */
    public void setImageUri(Uri uri) throws Exception {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_BITMAP_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap decoded;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            if (decoded == null) {
                throw new IllegalArgumentException("Can't decode " + uri);
            }
            bitmap = decoded;
            setImageBitmap(decoded);
            onImageLaidOut();
            if (transformListener != null) transformListener.onLoadComplete();
        } catch (Exception e) {
            if (transformListener != null) transformListener.onLoadFailure(e);
            else throw e;
        }
    }

    /** Called once a new picture is set; subclasses place it. */
    protected void onImageLaidOut() {
        setImageMatrix(currentImageMatrix);
    }

    public float getCurrentScale() {
        currentImageMatrix.getValues(matrixValues);
        float sx = matrixValues[Matrix.MSCALE_X], skew = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(sx * sx + skew * skew);
    }

    public float getCurrentAngle() {
        currentImageMatrix.getValues(matrixValues);
        return (float) -(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformListener != null) transformListener.onScale(getCurrentScale());
        }
    }

    public void postTranslate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            currentImageMatrix.postTranslate(dx, dy);
            setImageMatrix(currentImageMatrix);
        }
    }

    /** Turns the picture about the view's centre. */
    public void postRotate(float deltaAngle) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(currentImageMatrix);
            if (transformListener != null) transformListener.onRotate(getCurrentAngle());
        }
    }

    /** The picture's bounds on screen, or null before one is loaded. */
    protected RectF getImageBounds() {
        if (bitmap == null) return null;
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        currentImageMatrix.mapRect(r);
        return r;
    }
}
