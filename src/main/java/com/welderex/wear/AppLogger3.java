/*
 * Declares four logging calls; warn and error also carry a Throwable.
 */
package com.welderex.wear;

public interface AppLogger3 {
    void info(String str);
    void warn(String str, Throwable t);
    void debug(String str);
    void error(String str, Throwable t);
}
