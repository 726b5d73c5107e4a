/*
 * Immutable description of one named, indexed element: start, end and offset values, width, corner
 * radius, size, a keyframed position and a hidden flag. resolve turns the description into a
 * SpecContent for a given drawable and layer, passing itself along so the content can read these
 * values.
 */
package com.welderex.wear;

import android.graphics.PointF;

public class ContentSpec implements RequestResolver {
    public final String name;
    public final int index;
    public final AnimatableValue2 offset;
    public final AnimatableValue2 start;
    public final AnimatableValue2 end;
    public final AnimatableValue2 width;
    public final AnimatableValue2 cornerRadius;
    public final KeyframedValue<PointF, PointF> position;
    public final AnimatableValue2 size;
    public final boolean hidden;

    /**
     * The argument order differs from the field order: position comes right after start, and end
     * and offset follow it, so callers must match this parameter list.
     */
    public ContentSpec(String name, int index, AnimatableValue2 start, KeyframedValue position, AnimatableValue2 end, AnimatableValue2 offset, AnimatableValue2 width, AnimatableValue2 cornerRadius, AnimatableValue2 size, boolean hidden) {
        this.name = name;
        this.index = index;
        this.start = start;
        this.position = position;
        this.end = end;
        this.offset = offset;
        this.width = width;
        this.cornerRadius = cornerRadius;
        this.size = size;
        this.hidden = hidden;
    }

    @Override
    public ec8 resolve(lp8 drawable, z78 layer) {
        return new SpecContent(drawable, layer, this);
    }

    public AnimatableValue2 getOffset() {
        return this.offset;
    }

    public AnimatableValue2 getCornerRadius() {
        return this.cornerRadius;
    }

    public String getName() {
        return this.name;
    }

    public AnimatableValue2 getWidth() {
        return this.width;
    }

    public AnimatableValue2 getSize() {
        return this.size;
    }

    public AnimatableValue2 getStart() {
        return this.start;
    }

    public AnimatableValue2 getEnd() {
        return this.end;
    }

    public int getIndex() {
        return this.index;
    }

    public KeyframedValue<PointF, PointF> getPosition() {
        return this.position;
    }

    public boolean isHidden() {
        return this.hidden;
    }
}
