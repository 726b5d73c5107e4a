// Stand-in for the AMap search SDK (com.amap.api.services): the answer of a geocoding.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses = new ArrayList<>();

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
