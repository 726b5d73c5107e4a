package com.welderex.wear;

/**
 * Public final class with no members, so it has no state or subclasses.
 */
public final class EmptyMarker {}
