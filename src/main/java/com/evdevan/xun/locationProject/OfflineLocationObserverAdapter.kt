/*
 * Lets a lambda be used as a LiveData Observer whose identity follows the lambda. Two adapters
 * wrapping the same function are equal and share a hash code.
 */
package com.evdevan.xun.locationProject

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 把函数包装成 LiveData 的 Observer；equals/hashCode 按所包装的函数比较。
 */
internal class OfflineLocationObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
       function(value)
    }
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any Observer that is also a FunctionAdapter can be equal to this one, not only this
        // class.
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
