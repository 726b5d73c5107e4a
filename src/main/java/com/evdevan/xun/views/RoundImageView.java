/*
 * Clips an ImageView's drawing to a rectangle with 12dp corners built from quadratic curves, using
 * the size cached in onLayout.
 */
package com.evdevan.xun.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    float viewWidth, viewHeight;


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At density 2 the radius is 24 px.
        float radius = 12 * getResources().getDisplayMetrics().density;
        // 检查视图的宽高是否足够绘制圆角
        if (viewWidth > radius && viewHeight > radius) {
            Path path = new Path();
            // 四个角均绘制圆角
            path.moveTo(radius, 0);
            path.lineTo(viewWidth - radius, 0);
            path.quadTo(viewWidth, 0, viewWidth, radius);  // 顶部右角绘制圆角
            path.lineTo(viewWidth, viewHeight - radius);
            path.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight);  // 底部右角绘制圆角
            path.lineTo(radius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - radius);  // 底部左角绘制圆角
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);  // 顶部左角绘制圆角

            // The clip is set before super.onDraw so that the image itself is painted inside the
            // rounded outline.
            canvas.clipPath(path);   // 保证图片被裁剪为圆角形状
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path is built from these cached values on every draw, so a size change takes effect
        // only after the next layout.
        viewWidth = getWidth();   // 在布局完成后获取宽高
        viewHeight = getHeight();
    }
}
