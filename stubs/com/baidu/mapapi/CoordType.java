// Stand-in for the Baidu map SDK (com.baidu.mapapi): the coordinate systems points come in.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
