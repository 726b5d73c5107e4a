// Stand-in for the Xiaomi cloud SDK (com.xiaomi.micloudsdk): an error a cloud request reports.
package com.xiaomi.micloudsdk.exception;

public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }
}
