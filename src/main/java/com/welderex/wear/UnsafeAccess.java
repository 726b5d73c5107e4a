/*
 * Looks up sun.misc.Unsafe once through reflection on its theUnsafe field and exposes it with a
 * field-offset helper. If the lookup throws, UNSAFE stays null. Setting the rx.unsafe-disable
 * property to any value makes isUnsafeAvailable false without clearing UNSAFE.
 */
package com.welderex.wear;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class UnsafeAccess {
    public static final Unsafe UNSAFE;
    private static final boolean unsafeDisabled = System.getProperty("rx.unsafe-disable") != null;

    public static boolean isUnsafeAvailable() {
        return UNSAFE != null && !unsafeDisabled;
    }

    static {
        Unsafe u = null;
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            u = (Unsafe) field.get(null);
        } catch (Throwable ignored) {
        }
        UNSAFE = u;
    }

    public static long objectFieldOffset(Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            // Needs UNSAFE to be non-null, or this throws NullPointerException. It does not check
            // the property. A missing field becomes an InternalError with the original exception
            // as cause.
            return UNSAFE.objectFieldOffset(field);
        } catch (NoSuchFieldException e) {
            InternalError ie = new InternalError();
            ie.initCause(e);
            throw ie;
        }
    }
}
