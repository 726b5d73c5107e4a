// Stand-in for the Baidu map SDK (com.baidu.mapapi): a place-search answer of this kind (never sent here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
