// Stand-in for the JD ad SDK's deep-link open callback: told whether the target app could be started.
package com.welderex.wear;

public interface FallbackCallback {
    void callback(boolean opened);
}
