// Stand-in for the AMap search SDK (com.amap.api.services): the drive routes a search found (none here).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
    public List<DrivePath> getPaths() {
        return new ArrayList<>();
    }
}
