package com.welderex.wear;

/**
 * Listener of a video record button's progress; the button takes it but reports nothing to it.
 */
public interface VideoRecordProgressListener {
}
