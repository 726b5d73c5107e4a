/*
 * Declares a one-method callback that receives an int request code and a RequestResult.
 */
package com.welderex.wear;

public interface DataCallback {
    void onResult(int requestCode, RequestResult result);
}
