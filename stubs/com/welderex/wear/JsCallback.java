// Stand-in for the jsbridge callback type (CallBackFunction), which the code names com.welderex.wear.JsCallback: carries one answer across the bridge.
package com.welderex.wear;

public interface JsCallback {
    void onCallBack(String data);

    default void respond(String data) {
        onCallBack(data);
    }
}
