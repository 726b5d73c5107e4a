/*
 * A RelativeLayout that paints a blurred, optionally rounded shadow behind its background and
 * children. Color, corner radius, blur and x/y offset come from XML attributes over built-in
 * defaults, and the constructor configures one blur paint from them. Each draw first wraps the
 * background, once, in an InsetDrawable shrunk by the padding. It then paints the shadow rectangle
 * at the padded bounds shifted by the offset, and finally the normal drawing runs on top. The
 * padding is therefore the room in which the shadow shows.
 */
package com.brarovia.ui_component.view;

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

import com.brarovia.ui_component.R;

public class ShadowRelativeLayout extends RelativeLayout {
    private int shadowColor = Color.argb(90,0,0,0);
    /**
     * Blur radius in pixels. The 30 default is not density-scaled, whereas XML dimension values
     * are converted to pixels by getDimension.
     */
    private float shadowBlur = 30f;
    private float shadowRadius = 0f;
    private float shadowDx = 0f;
    private float shadowDy = 0f;
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ShadowRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initShadowPaint();
    }


    @Override
    public boolean isOpaque() {
        // The shadow's blurred edges are translucent, so the view never claims to cover its bounds
        // fully.
        return false;
    }

    private void readAttributes(Context context , AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout);
        if(array != null){
            shadowColor = array.getColor(R.styleable.ShadowRelativeLayout_shadow_color, shadowColor);
            shadowRadius = array.getDimension(R.styleable.ShadowRelativeLayout_shadow_radius, shadowRadius);
            shadowBlur = array.getDimension(R.styleable.ShadowRelativeLayout_shadow_blur, shadowBlur);
            shadowDx = array.getDimension(R.styleable.ShadowRelativeLayout_shadow_dx, shadowDx);
            shadowDy = array.getDimension(R.styleable.ShadowRelativeLayout_shadow_dy, shadowDy);
            array.recycle();
        }
    }

    // 将背景按 Padding 内缩，为阴影留出显示空间
    private boolean anInt() {

        Drawable background = getBackground();

        // An existing InsetDrawable is left alone, so the wrap happens once and repeated draws do
        // not shrink the background further; the result tells whether a wrap happened.
        if (background != null && !(background instanceof InsetDrawable)) {
            setBackground(new InsetDrawable(background,getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom()));
            return true;
        }
        return false;
    }

    private void initShadowPaint() {
        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup without a background skips draw; the shadow is painted there.
        setWillNotDraw(false);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        //使用遮罩滤镜
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));
    }

    @NonNull
    private RectF getRectF() {
        // Example: a 200×200 view with 20 px padding and shadowDy 10 gives the rectangle (20, 30,
        // 180, 190).
        return new RectF(getPaddingLeft()+shadowDx, getPaddingTop()+shadowDy, getWidth()-getPaddingRight()+shadowDx, getHeight()-getPaddingBottom()+shadowDy);
    }

    @Override
    public void draw(Canvas canvas) {
        anInt();
        RectF rectF = getRectF();
        // Drawn before super.draw, so the inset background and the children cover the shadow
        // except in the padding and where the offset pushes it out.
        canvas.drawRoundRect(rectF, shadowRadius, shadowRadius, shadowPaint);
        super.draw(canvas);
    }
}
