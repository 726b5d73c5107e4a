/*
 * Orders pairs by the number that follows an "EFID" prefix in their String first element, smallest
 * first, parsing both arguments the same way.
 */
package com.evdevan.xun.allDayGuard.commonAreaGuard

import com.evdevan.xun.utils.LogUtil

class EfidTimeComparator<T> : Comparator<T> {
    override fun compare(p1: T, p2: T): Int {
        // 获取p1的时间戳
        val pair1 = p1 as Pair<*, *>
        // A first element with no prefix, nothing after the prefix, or a non-numeric tail counts
        // as 0, as does one that is not a String, whose cast failure is caught and logged. For
        // example, "EFID25" sorts before "EFID1700", and "X" sorts before both.
        val timestamp1 = try {
            if ((pair1.first as String).startsWith("EFID") && (pair1.first as String).length > 4) {
                val timeStamp = (pair1.first as String).substring(4).toLongOrNull() ?: 0L
                timeStamp
            } else {
                0L
            }
        } catch (e: Exception) {
            LogUtil.e("CommonAreaGuardSettingActivity: 解析EFID时间戳异常：${e.message}")
            0L
        }

        // 获取p2的时间戳
        val pair2 = p2 as Pair<*, *>
        val timestamp2 = try {
            if ((pair2.first as String).startsWith("EFID") && (pair2.first as String).length > 4) {
                val timeStamp = (pair2.first as String).substring(4).toLongOrNull() ?: 0L
                timeStamp
            } else {
                0L
            }
        } catch (e: Exception) {
            LogUtil.e("CommonAreaGuardSettingActivity: 解析EFID时间戳异常：${e.message}")
            0L
        }

        // 比较时间戳，从小到大排序
        return timestamp1.compareTo(timestamp2)
    }

}
