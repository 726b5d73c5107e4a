/*
 * Draws an ellipse whose size and position come from keyframe animations. getPath builds the path
 * lazily and reuses it until either animation reports a change. The constructor registers both
 * animations with the layer and listens to them, and onValueChanged marks the path stale and
 * invalidates the drawable. setContents collects trim paths that come before this shape, and they
 * are applied to each rebuilt path. addValueCallback lets callers override the size or position
 * value.
 */
package com.welderex.wear;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import java.util.List;

public class EllipseContent implements PathContent, BaseKeyframeAnimation2.AnimationUpdateListener, KeyPathElement {
    public final String name;
    public final LottieDrawable lottieDrawable;
    public final BaseKeyframeAnimation2<?, PointF> sizeAnimation;
    public final BaseKeyframeAnimation2<?, PointF> positionAnimation;
    public final Path path = new Path();
    public final ShapeData2 shapeData;
    public final PathModifier trimPaths = new PathModifier();

    /**
     * Set false by any animation update; getPath rebuilds only while this is false.
     */
    public boolean pathValid;

    public EllipseContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeData2 shapeData) {
        this.name = shapeData.getName();
        this.lottieDrawable = lottieDrawable;
        sizeAnimation = shapeData.getSize().createAnimation();
        positionAnimation = shapeData.getPosition().createAnimation();
        this.shapeData = shapeData;

        layer.addAnimation(sizeAnimation);
        layer.addAnimation(positionAnimation);

        sizeAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
    }

    @Override public void onValueChanged() {
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override public Path getPath() {
        if (pathValid) {
            return path;
        }

        path.reset();
        // A hidden shape yields an empty path, still marked valid so it is not rebuilt on every
        // call.
        if (shapeData.hidden) {
            pathValid = true;
            return path;
        }

        PointF size = sizeAnimation.getValue();

        // Size holds full width and height, so halving gives the radii: size (100, 60) gives w 50,
        // h 30, magic about 27.61 and magic2 about 16.57.
        float w = size.x / 2F;
        float h = size.y / 2F;
        // control point offsets approximating a quarter ellipse with a cubic bezier
        float magic = 0.55228F * w;
        float magic2 = 0.55228F * h;

        path.reset();

        // Both branches start at the top point; reversed passes through the left, bottom and right
        // points, the other branch through right, bottom and left.
        if (shapeData.reversed) {
            path.moveTo(0F, -h);
            path.cubicTo(0F - magic, -h, -w, 0F - magic2, -w, 0F);
            path.cubicTo(-w, magic2, 0F - magic, h, 0F, h);
            path.cubicTo(magic + 0F, h, w, magic2, w, 0F);
            path.cubicTo(w, 0F - magic2, magic + 0F, -h, 0F, -h);
        } else {
            path.moveTo(0F, -h);
            path.cubicTo(magic + 0F, -h, w, 0F - magic2, w, 0F);
            path.cubicTo(w, magic2, magic + 0F, h, 0F, h);
            path.cubicTo(0F - magic, h, -w, 0F + magic2, -w, 0F);
            path.cubicTo(-w, 0F - magic2, 0F - magic, -h, 0F, -h);
        }

        // The ellipse is built around the origin, then shifted so its center sits at the animated
        // position.
        PointF position = positionAnimation.getValue();
        path.offset(position.x, position.y);
        path.close();

        trimPaths.processPath(path);
        pathValid = true;
        return path;
    }

    @Override public String getName() {
        return name;
    }

    @Override public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(
            T property, @Nullable AnimatableValue3<T> callback) {
        BaseKeyframeAnimation2 animation;
        // Properties are matched by identity; any other property is ignored and no callback is
        // set.
        if (property == ChartStyleConstants.PROPERTY_SIZE) {
            animation = sizeAnimation;
        } else if (property == ChartStyleConstants.PROPERTY_POSITION) {
            animation = positionAnimation;
        } else {
            return;
        }
        animation.valueCallback = callback;
    }

    /**
     * Only trim paths of type 1 that come before this shape are collected, and this shape joins
     * each one's listeners; contentsAfter is not read.
     */
    @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof ShapeTrimPath) {
                ShapeTrimPath trimPath = (ShapeTrimPath) content;
                if (trimPath.type == 1) {
                    trimPaths.contents.add(trimPath);
                    trimPath.listeners.add(this);
                }
            }
        }
    }
}
