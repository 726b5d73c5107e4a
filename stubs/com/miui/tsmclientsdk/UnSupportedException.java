// Stand-in for the Xiaomi TSM client SDK (com.miui.tsmclientsdk): an operation this device does not support.
package com.miui.tsmclientsdk;

public class UnSupportedException extends Exception {
    public UnSupportedException() {
        super();
    }

    public UnSupportedException(String message) {
        super(message);
    }

    public UnSupportedException(Throwable cause) {
        super(cause);
    }
}
