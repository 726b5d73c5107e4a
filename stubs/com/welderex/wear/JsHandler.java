// Stand-in for the jsbridge handler type (BridgeHandler), which the code names com.welderex.wear.JsHandler: a native handler a page calls by name.
package com.welderex.wear;

public interface JsHandler {
    void handle(String data, JsCallback callback);
}
