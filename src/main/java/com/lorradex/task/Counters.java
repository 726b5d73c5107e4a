/*
 * Mutable holder for an int count and a long total, with plain getters and setters and no
 * validation.
 */
package com.lorradex.task;

import com.lorradex.annotation.ClassTag;

@ClassTag(value = {0, 1, 234, 9})
public class Counters {
    public int count;
    public long total;

    public int getCount() {
        return count;
    }

    public long getTotal() {
        return total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
