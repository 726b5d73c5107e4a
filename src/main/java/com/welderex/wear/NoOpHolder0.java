/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.welderex.wear;

public final class NoOpHolder0
{
}
