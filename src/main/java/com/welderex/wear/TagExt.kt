package com.welderex.wear

/** Log tag of any object: its class's simple name. */
val Any.tag: String
    get() = javaClass.simpleName
