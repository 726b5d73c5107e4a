// Stand-in for the Baidu map SDK (com.baidu.mapapi): how a polyline is dashed.
package com.baidu.mapapi.map;

public enum PolylineDottedLineType {
    DOTTED_LINE_CIRCLE_RECTANGLE
}
