/*
 * Keeps one process-wide SharedInstance in a static volatile field, so a value set on one thread
 * is seen by getInstance on others; it returns null until setInstance is called.
 */
package com.welderex.wear;

public class SharedInstanceHolder {

    private static volatile SharedInstance instance;



    public static SharedInstance getInstance() {
        return instance;
    }

    public static void setInstance(SharedInstance instance) {
        SharedInstanceHolder.instance = instance;
    }
}
