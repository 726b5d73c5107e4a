/*
 * Abstract base carrying a public, mutable start and end value.
 */
package com.welderex.wear;

public abstract class TimeRange {
    public long start;
    public long end;
}
