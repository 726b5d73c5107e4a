/*
 * Adds auth and uid strings to the base result, forwarding state and msg.
 */
package com.welderex.wear.pojo

class SnUserAuthRequestBean(state: Int = 0, msg: String? = null,
) : AppBaseRequestBean(state, msg) {
    var auth: String? = null
    var uid: String? = null
}
