/*
 * Callback that receives a ListIterator over ContentItem entries to visit.
 */
package com.welderex.wear;

import java.util.ListIterator;

public interface ItemIteratorCallback {

    void visit(ListIterator<ContentItem> contentIterator);

}
