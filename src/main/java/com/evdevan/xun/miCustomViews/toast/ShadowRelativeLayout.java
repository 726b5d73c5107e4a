/*
 * Paints a blurred shadow, optionally rounded and offset, beneath a RelativeLayout's content. The
 * constructor reads the shadow color, blur, corner radius and offsets once, and initShadowPaint
 * bakes the color and blur into a single Paint. On each draw the padded inner rectangle, shifted
 * by the offsets, is filled with that paint before super.draw paints the background and children,
 * so the padding is the room the shadow spreads into.
 */
package com.evdevan.xun.miCustomViews.toast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdevan.xun.R;

/**
 * 带阴影的RelativeLayout
 */

public class ShadowRelativeLayout extends RelativeLayout {
    /**
     * Defaults apply when no attribute overrides them; blur and offsets are in pixels, since the
     * attributes are read with getDimension.
     */
    private int shadowColor = Color.argb(90,0,0,0);
    private float shadowBlurRadius = 30f;
    private float cornerRadius = 0f;//默认无圆角
    private float shadowOffsetX = 0f;//默认无偏移
    private float shadowOffsetY = 0f;//默认无偏移
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public ShadowRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
        this.initShadowPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout);
        if (ta != null)
        {
            this.shadowColor = ta.getColor(1, this.shadowColor);//阴影色
            this.cornerRadius = ta.getDimension(4, this.cornerRadius);
            this.shadowBlurRadius = ta.getDimension(0, this.shadowBlurRadius);//阴影模糊半径
            this.shadowOffsetX = ta.getDimension(2, this.shadowOffsetX);
            this.shadowOffsetY = ta.getDimension(3, this.shadowOffsetY);//阴影Y偏移

            ta.recycle();
        }
    }
    /**
     * 将layout背景转为InsetDrawable，避免背景与阴影重叠
     */
    private boolean wrapBackgroundWithInset()
    {
        Drawable drawBackground = getBackground();

        // The instanceof check means the background is wrapped only once; on later draws it is
        // already an InsetDrawable and is left alone.
        if (drawBackground != null && !(drawBackground instanceof InsetDrawable)) {
            // The inset equals the padding, so the background covers the same rectangle as the
            // unshifted shadow and leaves the padding band free for the blur.
            InsetDrawable newBackground = new InsetDrawable(drawBackground, this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
            setBackground(newBackground);

            return true;
        }

        return false;
    }
    /**
     * 初始化阴影画笔
     */
    private void initShadowPaint()
    {
        //LAYER_TYPE_SOFTWARE确保setMaskFilter起作用
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup without a background skips draw; the shadow is painted there.
        this.setWillNotDraw(false);
        shadowPaint.setAntiAlias(true);
        // Color and blur are copied into the paint only here, after readAttributes, so the paint
        // reflects the XML values.
        shadowPaint.setColor(shadowColor);

        //设置阴影模糊效果
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlurRadius, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * 获取阴影矩形框
     */
    private RectF getRectF()
    {
        // For a 200x100 view with padding 20 and offsets 0 and 5, the rectangle runs from (20,25)
        // to (180,85).
        RectF rectF = new RectF(
                this.getPaddingLeft() + shadowOffsetX,
                this.getPaddingTop() + shadowOffsetY,
                this.getWidth() - this.getPaddingRight() + shadowOffsetX,
                this.getHeight() - this.getPaddingBottom() + shadowOffsetY
        );
        return rectF;
    }

    //绘制（阴影）
    @Override
    public void draw(Canvas canvas) {
        //将layout背景转为InsetDrawable，避免背景与阴影重叠
        this.wrapBackgroundWithInset();
        //绘制阴影
        RectF rectF = this.getRectF();
        // Drawn before super.draw so the background and children end up on top of the shadow.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, shadowPaint);
        //重绘layout（背景）
        super.draw(canvas);
    }

    //阴影区域透明，布局不是不透明的
    @Override
    public boolean isOpaque() {
        // The blurred edges leave pixels see-through, so the view must not report itself as
        // opaque.
        return false;
    }
}
