/*
 * Empty final class: it declares no fields or methods and cannot be subclassed.
 */
package com.welderex.wear;

public final class UnusedHolder2 {
}
