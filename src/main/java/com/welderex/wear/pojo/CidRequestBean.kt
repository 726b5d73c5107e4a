/*
 * Adds a cid string to the shared state, message and server-time result.
 */
package com.welderex.wear.pojo

class CidRequestBean : AppBaseRequestBean(){
    var cid: String? = null
}
