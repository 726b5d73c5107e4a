/*
 * Float-valued Property whose boxed set unboxes and forwards to the primitive setValue; set is
 * final, so every boxed write goes through setValue.
 */
package com.welderex.wear;

import android.util.Property;

public abstract class FloatProperty<T> extends Property<T, Float> {
    public abstract void setValue(T object, float value);

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    @Override // android.util.Property
    public final void set(T object, Float value) {
        setValue(object, value.floatValue());
    }
}
