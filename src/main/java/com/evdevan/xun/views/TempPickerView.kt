package com.evdevan.xun.views

/**
 * Throws NoSuchElementException on an empty iterable. On ties, the earlier element wins because of
 * strict less-than.
 */
inline fun <T, R : Comparable<R>> Iterable<T>.maxOfIndex(selector: (T) -> R): Int {
    val iterator = iterator()
    if (!iterator.hasNext()) throw NoSuchElementException()
    var maxValue = selector(iterator.next())
    var maxIndex = 0  // 初始索引设为0
    var index = 0
    // 从第二个元素开始比较
    while (iterator.hasNext()) {
        val e = iterator.next()
        val v = selector(e)
        if (maxValue < v) {
            maxIndex = index
            maxValue = v
        }
        index++          // 每次循环递增索引
    }
    return maxIndex + 1
}
