/*
 * Tells whether a Location comes from a mock provider by calling Location.isFromMockProvider
 * through reflection. The Method is cached in a static field after the first lookup. A null
 * location or any reflection failure gives false.
 */
package com.welderex.wear;

import android.location.Location;

import java.lang.reflect.Method;

public class MockLocationChecker {

    private static Method mockProviderMethod;

    public static boolean isMockLocation(final Location location) {

        if (location == null) {
            return false;
        }

        try {
            if (mockProviderMethod == null) {
                Class aClass = Location.class;
                mockProviderMethod = aClass.getMethod("isFromMockProvider");
            }

            if (mockProviderMethod != null) {
                return (Boolean)mockProviderMethod.invoke(location);
            }
        } catch (Exception e) {
            Logger2.log(e);
        }

        return false;

    }
}
