/*
 * Passes values through unchanged in both directions, and claims only classes that
 * TypeUtil.isSimpleType accepts.
 */
package com.welderex.wear;

import java.lang.reflect.Type;

public final class IdentityConverter implements Serializer, TypeFilter {
    @Override
    public final boolean isSupported(Class<?> clazz) {
        return TypeUtil.isSimpleType(clazz);
    }

    @Override
    public final Object serialize(Object obj) {
        return obj;
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        return obj;
    }
}
