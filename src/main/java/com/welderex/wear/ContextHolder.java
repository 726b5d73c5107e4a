/*
 * Holds an Android context together with a publicly writable readiness flag.
 */
package com.welderex.wear;

import android.content.Context;

/**
 * @desc: 上下文持有者
 */
public class ContextHolder {
    public Context context;
    public boolean ready = false;

}
