/*
 * A named route holding its own copy of the given points and an index that starts at -1 until
 * setIndex changes it.
 */
package com.welderex.wear;

import com.evdevan.mapadapter.bean.XunLatLng;

import java.util.ArrayList;

public class RoutePoints {
    String name;
    ArrayList<XunLatLng> points;
    int index = -1;

    public RoutePoints(String name, ArrayList<XunLatLng> points) {
        this.name = name;
        // Copying keeps later changes to the caller's list out of this route; a null list makes
        // addAll throw NullPointerException.
        ArrayList<XunLatLng> arrayList = new ArrayList<>();
        this.points = arrayList;
        arrayList.addAll(points);
    }

    public String getName() {
        return this.name;
    }

    public int getIndex() {
        return this.index;
    }

    public ArrayList<XunLatLng> getPoints() {
        return this.points;
    }

    public void setIndex(int lastIndex) {
        this.index = lastIndex;
    }
}
