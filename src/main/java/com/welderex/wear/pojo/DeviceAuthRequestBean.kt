/*
 * Adds device authorization time, status and two key strings to the base result, passing state and
 * msg up.
 */
package com.welderex.wear.pojo

class DeviceAuthRequestBean(state: Int = 0, msg: String? = null,
) : AppBaseRequestBean(state, msg) {
    var deviceAuthTime: Long = 0
    var deviceAuthStatus: Boolean = false
    var hdbkey: String? = null
    var pubkey: String? = null
}
