/*
 * Paints a stroke whose color comes from an animated value, optionally filtered, before
 * StrokeContentBase draws it. The constructor passes the stroke model's settings to the base class
 * and registers the color animation with the parent layer. setValueCallback can override the color
 * or install a filter, and draw reads both unless the layer is hidden.
 */
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

public class SolidColorLayer extends StrokeContentBase {
    @Nullable
    public BaseKeyframeAnimation2<ColorFilter, ColorFilter> colorFilterAnimation;
    public final BaseLayer parentLayer;
    public final BaseKeyframeAnimation2<Integer, Integer> colorAnimation;
    public final String name;
    public final boolean hidden;

    public SolidColorLayer(LottieDrawable lottieDrawable, BaseLayer parentLayer, StrokeModel layerModel) {
        super(lottieDrawable, parentLayer, CapStyles.toPaintCap(layerModel.getCapType()), JoinStyles.toPaintJoin(layerModel.getJoinType()), layerModel.getMiterLimit(), layerModel.getOpacity(), layerModel.getWidth(), layerModel.getLineDashPattern(), layerModel.getDashOffset());
        this.parentLayer = parentLayer;
        this.name = layerModel.getName();
        this.hidden = layerModel.isHidden();
        this.colorAnimation = layerModel.getColor().createAnimation();
        // Adding the animation to the parent layer lets the parent advance it, and the listener
        // ties its updates to this layer.
        this.colorAnimation.addUpdateListener(this);
        parentLayer.addAnimation(this.colorAnimation);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public <T> void setValueCallback(T property, @Nullable ValueCallback2<T> callback) {
        super.setValueCallback(property, callback);
        // Properties are matched by reference with ==, so only the exact constant objects select a
        // branch; any other key reaches only the superclass.
        if (property == ChartStyleConstants.INT_TWO) {
            this.colorAnimation.valueCallback = callback;
        } else if (property == ChartStyleConstants.emptyColorFilter) {
            // The old filter animation is detached from the parent first, so replacing or clearing
            // it leaves no stale one registered.
            if (this.colorFilterAnimation != null) {
                this.parentLayer.animations.remove(this.colorFilterAnimation);
            }
            if (callback == null) {
                this.colorFilterAnimation = null;
                return;
            }
            this.colorFilterAnimation = new ConstantKeyframe(callback, null);
            this.colorFilterAnimation.listeners.add(this);
            this.parentLayer.addAnimation(this.colorFilterAnimation);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (!this.hidden) {
            // The color is recomputed from the current keyframe and interpolated progress on every
            // draw call.
            this.paint.setColor(((ColorAnimation) this.colorAnimation).getIntValue(((ColorAnimation) this.colorAnimation).getCurrentKeyframe(), ((ColorAnimation) this.colorAnimation).getInterpolatedProgress()));
            if (this.colorFilterAnimation != null) {
                this.paint.setColorFilter((ColorFilter) this.colorFilterAnimation.getValue());
            }
            super.draw(canvas, parentMatrix, parentAlpha);
        }
    }
}
