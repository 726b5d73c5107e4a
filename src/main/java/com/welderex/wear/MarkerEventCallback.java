package com.welderex.wear;

/**
 * Handed to MapManager.moveMarker with a marker's move; the map adapters call nothing on it.
 */
public interface MarkerEventCallback {
}
