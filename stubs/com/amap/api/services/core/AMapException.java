// Stand-in for the AMap search SDK (com.amap.api.services): a search error, and the result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** What the stand-in searches answer: there is no search service behind them. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
