/*
 * Wraps a lambda as a LiveData Observer that forwards each value to it, and takes its equality and
 * hash from the wrapped function.
 */
package com.evdevan.xun.allDayGuard.commonAreaGuard

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (value: Any?) -> Unit) : Observer<Any?> , FunctionAdapter {

    /**
     * 返回被包装的函数，供equals和hashCode比较使用
     */
    override fun getFunctionDelegate(): Function<*> = function

    @Override
    override fun equals(other: Any?): Boolean {
        // Equal to any Observer that is also a FunctionAdapter with an equal delegate, so two
        // wrappers of the same lambda instance count as one observer.
        return if(other is Observer<*> && other is FunctionAdapter){
            this.functionDelegate == other.functionDelegate
        }
        else {
            false
        }
    }

    @Override
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(t: Any?) {
        function(t)
    }

}
