// Stand-in for the AMap map SDK (com.amap.api.maps): a map error.
package com.amap.api.maps;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
