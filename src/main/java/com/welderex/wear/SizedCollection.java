/*
 * Contract for a collection of SizedItem values with membership tests, copying, adding, removing
 * and inserting.
 */
package com.welderex.wear;

public interface SizedCollection {

    boolean isEmpty();

    SizedCollection copy();

    boolean add(SizedItem item);

    void remove(SizedItem item);

    boolean contains(SizedItem item);

    boolean canRemove(SizedItem item);

    void insert(SizedItem item);
}
