// Stand-in for the Baidu map SDK (com.baidu.mapapi): where a rich view sits against its marker.
package com.baidu.mapapi.map.bmsdk.ui;

public enum Located {
    TOP
}
