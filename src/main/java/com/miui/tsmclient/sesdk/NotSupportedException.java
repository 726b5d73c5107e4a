package com.miui.tsmclient.sesdk;

/**
 * The secure element cannot carry out the card operation (no element reachable, or the operation
 * is not offered for the card).
 */
public class NotSupportedException extends RuntimeException {

    public NotSupportedException(String message) {
        super(message);
    }
}
