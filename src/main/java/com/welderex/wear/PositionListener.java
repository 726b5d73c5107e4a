/*
 * Callback receiving a new position together with an offset.
 */
package com.welderex.wear;

public interface PositionListener {

    void onPositionChanged(int position, int offset);

}
