/*
 * A single-method contract that hands a log string to whatever sink an implementation chooses.
 */
package com.miui.tsmclient.util;

public interface ILogger {
    public void sendLog(String content);
}
