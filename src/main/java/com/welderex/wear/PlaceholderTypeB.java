/*
 * Empty final class with no fields, constructors or methods declared.
 */
package com.welderex.wear;

public final class PlaceholderTypeB {
}
