// Stand-in for the Baidu map SDK (com.baidu.mapapi): the base of every search answer. The stand-in searches have
// no map data, so they answer RESULT_NOT_FOUND (but a route search, RoutePlanSearch).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
    public int status;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
