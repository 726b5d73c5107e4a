/*
 * Sorts strings longest first by comparing right's length against left's.
 */
package com.evdevan.xun.fragment

class AddressLengthComparator<T> : java.util.Comparator<T> {
    override fun compare(left: T, right: T): Int {
        return compareValues((right as String).length, (left as String).length)
    }
}
