package com.welderex.wear;

/**
 * Holds no members; used only as a type.
 */
public final class PlaceholderHolder2 {
    // Intentionally empty
}
