package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A row of five stars showing a rating from 0 to 5 (half stars filled by their share). Unless it is
 * an indicator, a tap or drag sets the rating to the whole star under the finger and tells the
 * listener (fromUser true); setRating tells it too (fromUser false).
 */
public class SimpleRatingBar extends View {

    public interface RatingChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float rating;
    private boolean indicator;
    private RatingChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    /** The same as setRating: the score shown by the stars. */
    public void setStar(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        rating = Math.max(0f, Math.min(value, NUM_STARS));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    public boolean isIndicator() {
        return indicator;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setOnRatingBarChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * NUM_STARS, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) NUM_STARS;
        float size = Math.min(cell, getHeight());
        for (int i = 0; i < NUM_STARS; i++) {
            buildStar(cell * i + cell / 2f, getHeight() / 2f, size / 2f);
            canvas.drawPath(starPath, emptyPaint);
            float share = Math.max(0f, Math.min(1f, rating - i));
            if (share > 0f) {
                canvas.save();
                canvas.clipRect(cell * i, 0, cell * i + cell / 2f - size / 2f + size * share, getHeight());
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            float r = k % 2 == 0 ? radius : radius * 0.4f;
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) starPath.moveTo(x, y); else starPath.lineTo(x, y);
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) NUM_STARS;
            setRating((float) Math.ceil(Math.max(0f, event.getX()) / cell), true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
