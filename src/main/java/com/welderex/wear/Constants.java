package com.welderex.wear;

/**
 * Has no members and is final, so it cannot be subclassed.
 */
public final class Constants {
}
