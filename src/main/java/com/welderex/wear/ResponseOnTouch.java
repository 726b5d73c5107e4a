package com.welderex.wear;

/**
 * Hears a stepped slider's position (a label index) when the finger lifts.
 */
public interface ResponseOnTouch {
    void onTouchResponse(int index);
}
