/*
 * Filters events from BaseDispatcher before they reach an IBeaconListener, remembering the time of
 * the last delivery.
 */
package com.welderex.wear;

import java.util.List;

public class ThrottledRefresher extends BaseDispatcher<IBeaconListener> {
    private long lastTriggerTime = 0;

    public ThrottledRefresher(IBeaconListener lis, InitResult result) {
        super(lis, result);
    }

    // Forwards type 1 events matching the listener's flags, at most once per interval
    @Override
    public void dispatch(int type, int event, int count, Object data) {
        // Every bit of event must be set in the listener's flags: flags 6 accepts event 4 but not
        // event 5.
        if (type == 1 && (this.getListener().getFlags() & event) == event) {
            long now = ServiceLocator.getInstance().getCurrentTime();
            // The strict comparison drops an event arriving exactly interval ms after the last
            // delivery; non-List data is delivered as null.
            if (now - lastTriggerTime > this.getListener().getInterval()) {
                List pts = null;
                if(data instanceof List)
                    pts = (List) data;
                 this.getListener().onEvent(event, pts);
                lastTriggerTime = now;

            }
        }
    }
}
