/*
 * Holds a lazily computed simple name of ClassNameHolder.
 */
package com.welderex.wear

object ClassNameHolder {

    private val simpleNameLazy = lazy { ClassNameHolder::class.simpleName }
}
