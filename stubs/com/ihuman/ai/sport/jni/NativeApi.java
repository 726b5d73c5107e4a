// Stand-in for the iHuman AI sport SDK (com.ihuman.ai): the native pose engine, which is not there.
package com.ihuman.ai.sport.jni;

public final class NativeApi {
    private static final NativeApi INSTANCE = new NativeApi();

    private NativeApi() {
    }

    public static NativeApi getInstance() {
        return INSTANCE;
    }

    /** Loads no model: there is no native engine here. */
    public void init() {
    }
}
