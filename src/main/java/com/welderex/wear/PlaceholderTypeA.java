/*
 * Empty final class that only implements MarkerInterface and declares no members.
 */
package com.welderex.wear;

public final class PlaceholderTypeA implements MarkerInterface {}
