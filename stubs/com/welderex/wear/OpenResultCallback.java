// Stand-in for the JD ad SDK's deep-link result listener: told whether the deep link opened (1) or not (0).
package com.welderex.wear;

public interface OpenResultCallback {
    void onResult(int result);
}
