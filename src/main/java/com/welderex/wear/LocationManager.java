package com.welderex.wear;

/**
 * The phone's own location source under the name the correction screen uses: a LocationProvider
 * (init, start, stop, OnLocationChangeListener) as LocationManagerFactory hands it out.
 */
public interface LocationManager extends LocationProvider {
}
