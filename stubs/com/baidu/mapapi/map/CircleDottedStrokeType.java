// Stand-in for the Baidu map SDK (com.baidu.mapapi): how a circle's outline is dashed.
package com.baidu.mapapi.map;

public enum CircleDottedStrokeType {
    DOTTED_LINE_RECTANGLE
}
