package com.evdevan.xun.utils;

/**
 * Callbacks a helper answers through once the user or a request has decided.
 */
public class CallBack {

    /** The answer comes back as one value, e.g. "true"/"false" from a confirm dialog. */
    public interface ReturnCallback {
        void back(Object content);
    }
}
