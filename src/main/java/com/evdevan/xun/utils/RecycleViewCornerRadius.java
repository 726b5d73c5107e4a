/*
 * Clips a RecyclerView's drawing to a rounded rectangle the size of the view. The constructor
 * registers a one-shot layout listener that builds the rectangle and rounded path from the current
 * radii and then removes itself. onDraw then applies both clips before the view is drawn.
 */
package com.evdevan.xun.utils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewCornerRadius extends RecyclerView.ItemDecoration {
    /**
     * Stays null until the first global layout and is built only once, so later size changes do
     * not update it.
     */
    private Path path;
    private RectF rectF;
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;

    public RecycleViewCornerRadius(RecyclerView recyclerView) {
        ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        // The radii are read when this listener runs, so setCornerRadius must be called before the
        // first layout pass to take effect.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                rectF = new RectF(0, 0, recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
                path = new Path();
                path.reset();
                // Each corner takes an x and a y radius, so four corners need eight values.
                path.addRoundRect(
                        rectF,
                        new float[]{
                                topLeftRadius,topLeftRadius,
                                topRightRadius,topRightRadius,
                                bottomLeftRadius,bottomLeftRadius,
                                bottomRightRadius,bottomRightRadius
                        },
                        Path.Direction.CCW
                );
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }

    public void setCornerRadius(int cornerRadius) {
        topLeftRadius = cornerRadius;
        topRightRadius = cornerRadius;
        bottomLeftRadius = cornerRadius;
        bottomRightRadius = cornerRadius;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            c.clipRect(rectF);
            // From API 28, clipPath rejects Region.Op.REPLACE, so the one-argument form is used
            // there; it intersects with the rectangle clip.
            if (Build.VERSION.SDK_INT >= 28) {
                c.clipPath(path);
            } else {
                c.clipPath(path, Region.Op.REPLACE);
            }
    }
}
