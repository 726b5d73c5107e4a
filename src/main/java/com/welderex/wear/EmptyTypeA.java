/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.welderex.wear;

public final class EmptyTypeA {
}
