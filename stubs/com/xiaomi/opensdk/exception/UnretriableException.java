// Stand-in for the Xiaomi cloud open SDK (com.xiaomi.opensdk): an error a cloud transfer reports.
package com.xiaomi.opensdk.exception;

public class UnretriableException extends Exception {
    public UnretriableException(String message) {
        super(message);
    }
}
