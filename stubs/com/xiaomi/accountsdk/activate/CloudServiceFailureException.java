// Stand-in for the Xiaomi account SDK's error of a failed cloud/service call, with the service's error code.
package com.xiaomi.accountsdk.activate;

public class CloudServiceFailureException extends Exception {
    private final int errorCode;

    public CloudServiceFailureException(Throwable cause) {
        super(cause);
        this.errorCode = -1;
    }

    public CloudServiceFailureException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
