// Stand-in for the MediaTek wearable SDK's error for a malformed frame from the watch.
package com.mediatek.ctrl.sos;

public class InvalidDataException extends Exception {
    public InvalidDataException(Object source) {
        super("invalid data from " + source);
    }
}
