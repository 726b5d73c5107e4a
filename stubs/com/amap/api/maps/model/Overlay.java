// Stand-in for the AMap map SDK (com.amap.api.maps): the shared part of what the map holds in memory.
package com.amap.api.maps.model;

public abstract class Overlay {
    /** Set by the map that holds this overlay; run to take it off. */
    public Runnable remover;
    float zIndex;
    boolean visible = true;

    public void remove() {
        if (remover != null) {
            remover.run();
            remover = null;
        }
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
