// Stand-in for the norlatix SDK's error: a code and a message.
package com.norlatix.sdk.exception;

public class NorlatixException extends Exception {
    private final int code;

    public NorlatixException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
