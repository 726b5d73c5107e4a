/*
 * Holds the object's simple class name, computed lazily on first access.
 */
package com.welderex.wear

object SimpleNameHolder {
    private val simpleName: String by lazy { SimpleNameHolder::class.java.simpleName }
}
