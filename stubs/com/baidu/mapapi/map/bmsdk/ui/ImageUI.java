// Stand-in for the Baidu map SDK (com.baidu.mapapi): an image piece of a rich marker view.
package com.baidu.mapapi.map.bmsdk.ui;

import com.baidu.mapapi.map.BitmapDescriptor;

public class ImageUI extends BaseUI {
    private BitmapDescriptor drawable;

    public void setDrawableResource(BitmapDescriptor drawable) {
        this.drawable = drawable;
    }
}
