/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package com.welderex.wear;

public final class NoOpHelper
{
}
