// Stand-in for the smart card library's error type (com.tsmclient.smartcard): the secure element could not be reached.
package com.tsmclient.smartcard.exception;

import java.io.IOException;

public class NfcEeIOException extends IOException {
    public NfcEeIOException(String message) {
        super(message);
    }
}
