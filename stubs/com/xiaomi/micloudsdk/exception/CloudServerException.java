// Stand-in for the Xiaomi cloud SDK (com.xiaomi.micloudsdk): an error a cloud request reports.
package com.xiaomi.micloudsdk.exception;

public class CloudServerException extends Exception {
    public CloudServerException(String message) {
        super(message);
    }
}
