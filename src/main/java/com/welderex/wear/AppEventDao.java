package com.welderex.wear;

import java.util.List;

/** The statistics events table (event_logs): the reads and writes AppEventStore runs. */
public interface AppEventDao {
    /** Inserts the event, or replaces the one with the same key, day, type and watch; returns its row id. */
    long insert(EventLog eventLog);

    int updateEventValue(long eventId, String eventValue);

    /** The events not sent yet (status 0), oldest first, at most maxCount of them. */
    List<EventLog> queryByType(int maxCount);

    void removeEvents(List<Long> eventIds);

    /** The events of this key, day, type and watch. */
    List<EventLog> queryByFields(String eventKey, String eventDay, String eventType, String devEid);

    /** The events of this key, type and day. */
    List<EventLog> queryByThreeFields(String eventKey, String eventType, String eventDay);

    int deleteByIds(List<Long> eventIds);

    /** Marks the events as sent (status 1). */
    int updateStatusByIds(List<Long> eventIds);
}
