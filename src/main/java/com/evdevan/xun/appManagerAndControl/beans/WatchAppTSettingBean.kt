/*
 * settingValue is fixed, but isCircleIcon and isSelect are var, so changing them changes equals
 * and hashCode.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchAppTSettingBean(
    val settingValue: String,
    var isCircleIcon:Boolean,
    var isSelect:Boolean
)
