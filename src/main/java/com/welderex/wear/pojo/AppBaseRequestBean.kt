/*
 * Base result holder carrying a state code, an optional message and a server time, which the
 * request beans extend.
 */
package com.welderex.wear.pojo

open class AppBaseRequestBean(
    var state: Int =0,
    var msg: String? = null,
) {
    var servertime: String? = null
}
