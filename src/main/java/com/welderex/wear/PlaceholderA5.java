package com.welderex.wear;

/**
 * 占位
 */
public final class PlaceholderA5 {
}
