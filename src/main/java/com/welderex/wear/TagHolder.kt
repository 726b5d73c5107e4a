/*
 * Supplies a lazily computed tag, the simple name TagKey.
 */
package com.welderex.wear

object TagHolder {

    val tagLazy: Lazy<String> = lazy { TagKey::class.java.simpleName }

    internal class TagKey
}
