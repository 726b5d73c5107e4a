package com.welderex.wear;

/**
 * Implemented by classes that can report their item count.
 */
public interface CountProvider {
    /***
     * 获取数据大小
     * @return int
     */
    int getCount();
}
