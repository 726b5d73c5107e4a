package com.welderex.wear;

import java.lang.reflect.Field;

/**
 * Reflection helpers: probing for optional classes and reading their constants.
 */
public final class ReflectUtils {
    /** The class of that name, or null when it is not on the class path. */
    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The static int field's value, or -1 when it can't be read. */
    public static int getStaticIntField(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.getInt(null);
        } catch (Throwable e) {
            return -1;
        }
    }
}
