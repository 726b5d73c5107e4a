/*
 * Thins a fence's points for screen display: a list of at most 25 points is returned as the same
 * object, and a longer one keeps its first and last points plus points stepping from index 1.
 */
package com.evdevan.xun.securityarea

import com.evdevan.xun.securityarea.bean.EventXY
import kotlin.math.ceil

object OverlayUtils {

    //筛选屏幕上的点，单个围栏最多显示25个点
    fun filterScreenList(srcList:List<EventXY>):List<EventXY> {

        val onScreenList = ArrayList<EventXY>()
        val total = srcList.size
        if(total>25){
            var i =1
            // For 30 points the step is ceil(28/23)=2, which keeps indices 0, 1, 3, …, 25 and 29.
            val step: Float =(total-2)/23f
            val stepInt = ceil(step.toDouble()).toInt()
            onScreenList.add(srcList[0])
            while (i+stepInt<total-1){
                onScreenList.add(srcList[i])
                i+=stepInt
            }
            onScreenList.add(srcList[srcList.size-1])

        }else{
            return srcList
        }
        return onScreenList
    }
}
