/*
 * Declares a callback that receives a single integer result.
 */
package com.welderex.wear;

public interface OnResultListener2 {
    public void onResult(int result);
}
