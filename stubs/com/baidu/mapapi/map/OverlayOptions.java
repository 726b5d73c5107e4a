// Stand-in for the Baidu map SDK (com.baidu.mapapi): the description an overlay is built from.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    Bundle extraInfo;
    int zIndex;
    boolean visible = true;

    abstract Overlay createOverlay();

    Overlay build() {
        Overlay overlay = createOverlay();
        overlay.extraInfo = extraInfo;
        overlay.zIndex = zIndex;
        overlay.visible = visible;
        return overlay;
    }
}
