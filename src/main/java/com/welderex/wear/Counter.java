/*
 * Holds one int total, starting at zero, that callers add to, read or overwrite.
 */
package com.welderex.wear;

/**
 * 计数器类
 *
 */
public class Counter {
    private int value = 0;

    // 计数器加法操作
    public void add(int delta) {
        value += delta;
    }

    // 获取当前值
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
