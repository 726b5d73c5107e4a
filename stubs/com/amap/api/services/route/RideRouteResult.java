// Stand-in for the AMap search SDK (com.amap.api.services): a route-search answer of this kind (never sent here).
package com.amap.api.services.route;

public class RideRouteResult {
}
