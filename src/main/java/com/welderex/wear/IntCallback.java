/*
 * Single-method callback that delivers one int result.
 */
package com.welderex.wear;

public interface IntCallback {

    void onResult(int value);

}
