// Stand-in for the Baidu map SDK (com.baidu.mapapi): the kinds of encoded point lists.
package com.baidu.mapapi.map;

public enum EncodePointType {
    AOI
}
