// Stand-in for the Baidu map SDK (com.baidu.mapapi): a raised shape on the map, kept in memory.
package com.baidu.mapapi.map;

public class Prism extends Overlay {
    public enum AnimateType {
        AnimateSlow
    }
}
