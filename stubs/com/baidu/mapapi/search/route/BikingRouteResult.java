// Stand-in for the Baidu map SDK (com.baidu.mapapi): the routes a biking search found (none here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteResult extends SearchResult {
    public List<BikingRouteLine> getRouteLines() {
        return new ArrayList<>();
    }
}
