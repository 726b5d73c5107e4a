// Stand-in for the Xiaomi account SDK's error of a call cancelled, timed out or interrupted.
package com.xiaomi.accountsdk.activate;

public class OperationCancelledException extends Exception {
    public OperationCancelledException() {
    }
}
