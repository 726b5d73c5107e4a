// Stand-in for the Baidu map SDK (com.baidu.mapapi): a route-search answer of this kind (never sent here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
