// Stand-in for the Xiaomi account SDK (com.xiaomi.accountsdk): an error an account request reports.
package com.xiaomi.accountsdk.request;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
