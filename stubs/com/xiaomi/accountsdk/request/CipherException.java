// Stand-in for the Xiaomi account SDK (com.xiaomi.accountsdk): an error an account request reports.
package com.xiaomi.accountsdk.request;

public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }
}
