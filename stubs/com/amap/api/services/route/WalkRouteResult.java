// Stand-in for the AMap search SDK (com.amap.api.services): the walk routes a search found (none here).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult {
    public List<WalkPath> getPaths() {
        return new ArrayList<>();
    }
}
