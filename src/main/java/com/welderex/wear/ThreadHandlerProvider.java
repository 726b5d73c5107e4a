/*
 * Supplies handler objects: a per-thread cached MainHandler on the calling thread's Looper,
 * CallbackHandler caches wrapping an InitResult, and new named CallbackHandlerThread scanners.
 */
package com.welderex.wear;

import android.os.Looper;

public class ThreadHandlerProvider implements HandlerFactory {
    static final ThreadLocal<InitResult> handlerThreadLocal = new ThreadLocal<>();

    @Override
    public InitResult mainHandler() {
        // The first call on each thread builds a MainHandler from that thread's Looper.myLooper()
        // and caches it in the ThreadLocal. Later calls on that thread return the same object.
        if(handlerThreadLocal.get() == null) {
            MainHandler handler = new MainHandler(Looper.myLooper());
            handlerThreadLocal.set(handler);
            return handler;
        }
        return handlerThreadLocal.get();
    }

    @Override
    public CacheCallback createCache(InitResult initResult, HandlerConfig handlerConfig) {
        CallbackHandler handler = new CallbackHandler(initResult, handlerConfig);
        return handler;
    }

    @Override
    public Object currentLooper() {
        return Looper.myLooper();
    }

    @Override
    public Scanner createScanner(String name, int priority, InitCallback2 initCallback2) {
        // Each call creates a new CallbackHandlerThread, and none is reused.
        return createHandler(name, priority, initCallback2);
    }

    public CallbackHandlerThread createHandler(String name, int priority, InitCallback2 initCallback2) {
        CallbackHandlerThread handler = new CallbackHandlerThread(name, priority, initCallback2);
        return handler;
    }

}
