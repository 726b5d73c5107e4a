/*
 * Pairs an SLF4J log level with a LogEventEncoder, storing both in package-visible fields set by
 * the constructor.
 */
package com.welderex.wear;

import org.slf4j.event.Level;

public class LevelEncoderWrapper implements LogAppender {
    
    LogEventEncoder encoder;
    Level level;

    public LevelEncoderWrapper(Level level, LogEventEncoder encoder) {
        this.encoder = encoder;
        this.level = level;
    }

}
