package com.welderex.wear;

public final class UtilityHolder2 {
    // Intentionally empty
}
