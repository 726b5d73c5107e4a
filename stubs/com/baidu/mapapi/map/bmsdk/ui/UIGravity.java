// Stand-in for the Baidu map SDK (com.baidu.mapapi): alignment of the pieces of a rich view.
package com.baidu.mapapi.map.bmsdk.ui;

public final class UIGravity {
    public static final int CENTER_HORIZONTAL = 1;
    public static final int CENTER_VERTICAL = 16;

    private UIGravity() {
    }
}
