package com.welderex.wear;

/**
 * Told by a count-down timer (com.selnonia.helper.TimerHelper): the time left at each tick, then the end.
 */
public interface TimerListener {
    void time(long current);

    void timeFinish();
}
