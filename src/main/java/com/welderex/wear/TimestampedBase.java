/*
 * Declares an abstract class whose only member is a public long field, timeMillis.
 */
package com.welderex.wear;

public abstract class TimestampedBase {
    public long timeMillis;
}
