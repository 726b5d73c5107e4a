package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop (the guide screens' animations). setMovieResource
 * decodes the resource as a Movie; a resource that is no GIF is drawn as a still drawable.
 */
public class GifView extends View {

    private Movie movie;
    private Drawable still;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovieResource(int resId) {
        movie = null;
        still = null;
        movieStart = 0;
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (Exception e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            still = getContext().getDrawable(resId);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        } else if (still != null) {
            w = Math.max(still.getIntrinsicWidth(), 0);
            h = Math.max(still.getIntrinsicHeight(), 0);
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - movieStart) % duration));
            float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
            canvas.save();
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            postInvalidateOnAnimation();
        } else if (still != null) {
            still.setBounds(0, 0, getWidth(), getHeight());
            still.draw(canvas);
        }
    }
}
