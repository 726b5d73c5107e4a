/*
 * Declares an empty class inheriting everything from PlaceholderBase.
 */
package com.welderex.wear;

public class OfflineMapPlaceholder extends PlaceholderBase {
}
