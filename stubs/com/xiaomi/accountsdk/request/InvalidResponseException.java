// Stand-in for the Xiaomi account SDK (com.xiaomi.accountsdk): an error an account request reports.
package com.xiaomi.accountsdk.request;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
