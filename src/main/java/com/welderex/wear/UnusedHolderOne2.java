/*
 * An empty final class with no declared fields, constructors or methods.
 */
package com.welderex.wear;

public final class UnusedHolderOne2 {
}
