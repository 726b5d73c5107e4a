/*
 * Interface with no methods, usable only as a type tag.
 */
package com.welderex.wear;

public interface EmptyMarker {
}
