/*
 * Holds a lazily computed log tag, this object's simple name.
 */
package com.welderex.wear

object LogTags {
    val TAG: Lazy<String> = lazy {
        LogTags::class.java.simpleName
    }
}
