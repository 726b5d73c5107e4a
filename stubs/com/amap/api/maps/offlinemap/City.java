// Stand-in for the AMap map SDK (com.amap.api.maps): a city of the offline-map list.
package com.amap.api.maps.offlinemap;

public class City {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
