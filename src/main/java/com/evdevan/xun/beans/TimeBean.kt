/*
 * Plain holder for one app's usage time, name, id and url.
 */
package com.evdevan.xun.beans

class TimeBean {
    var userTime = 0
    var appName: String = ""
    var appId: String = ""
    var url: String = ""
}
