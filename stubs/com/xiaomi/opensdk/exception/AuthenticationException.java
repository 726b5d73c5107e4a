// Stand-in for the Xiaomi cloud open SDK (com.xiaomi.opensdk): an error a cloud transfer reports.
package com.xiaomi.opensdk.exception;

public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}
