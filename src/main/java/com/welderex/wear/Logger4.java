/*
 * Logging contract: log takes a level, tag and message; flush is separate.
 */
package com.welderex.wear;

public interface Logger4 {

    void log(int level, String tag, String message);

    void flush();

}
