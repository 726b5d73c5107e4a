package com.evdevan.xun;

/** What the Android host gives the app and the JVM under Robolectric doesn't. */
public final class HostSetup {
    private HostSetup() {
    }

    /**
     * Retrofit picks its platform once, from java.vm.name: on Android ("Dalvik") it answers the
     * app's callbacks on the main thread, as the app's code expects (LiveData.setValue). Only
     * Retrofit's platform is chosen so; the name is set back at once.
     */
    public static void retrofitAsOnAndroid() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, HostSetup.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
