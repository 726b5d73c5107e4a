/*
 * Plain holder for a day's total time, date and TimeBean list.
 */
package com.evdevan.xun.beans

class TimeManagerBean {
    var dayTime = 0
    var dataDate: String? = ""
    var dataList: MutableList<TimeBean> = ArrayList()
}
