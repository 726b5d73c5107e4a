// Stand-in for the Baidu map SDK (com.baidu.mapapi): the routes a biking search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteResult extends SearchResult {
    final List<BikingRouteLine> lines = new ArrayList<>();

    public List<BikingRouteLine> getRouteLines() {
        return lines;
    }
}
