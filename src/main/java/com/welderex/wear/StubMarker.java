/*
 * Declares an empty public final class with no members or behavior.
 */
package com.welderex.wear;

public final class StubMarker {}
