/*
 * Declares a lookup that returns a SourceItem for an integer index.
 */
package com.welderex.wear;

public interface ItemSource {
    SourceItem get(int i);
}
