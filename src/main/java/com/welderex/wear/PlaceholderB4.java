/*
 * Empty final class; its body declares no fields or methods.
 */
package com.welderex.wear;

public final class PlaceholderB4 {
}
