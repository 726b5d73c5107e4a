package com.welderex.wear;

/**
 * A final class with an empty body that declares no members.
 */
public final class WearConstants {
}
