package com.welderex.wear;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public final class UnusedMarkerA {}
