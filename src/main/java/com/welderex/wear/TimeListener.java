package com.welderex.wear;

/**
 * The same count-down listener under the name the recognition progress uses.
 */
public interface TimeListener extends TimerListener {
}
