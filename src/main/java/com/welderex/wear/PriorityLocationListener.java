/*
 * Listener that stamps each non-null location with its fixed priority before handing it to a
 * LocationDispatcher, so the dispatcher sees which priority each fix arrived through. Failed
 * locations are forwarded without a priority, and status changes are ignored.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;

public class PriorityLocationListener extends BaseLocationListener {
    private int priority;
    private LocationDispatcher delegate;

    public PriorityLocationListener(int priority, LocationDispatcher delegate) {
        this.priority = priority;
        this.delegate = delegate;
    }

    @Override
    public void onLocationChanged(AmapLocation location) {
        if(location!=null && delegate!=null) {
            location.setPriority(priority);
            delegate.dispatchLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status) {

    }

    @Override
    public void onLocationFailed(AmapLocation failedLocation){
        delegate.dispatchFailure(failedLocation);
    }
}
