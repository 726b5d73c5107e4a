// Stand-in for the Baidu map SDK (com.baidu.mapapi): the routes a walking search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    final List<WalkingRouteLine> lines = new ArrayList<>();

    public List<WalkingRouteLine> getRouteLines() {
        return lines;
    }
}
