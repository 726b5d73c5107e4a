package com.evdevan.xun.locationProject

import android.os.Bundle
import com.evdevan.xun.BralalorApp

/**
 * Asks the phone's find service whether the signed-in account may use offline find (through
 * FindDeviceAidlManager.verifyAccount, after the key exchange): an account the service refuses
 * with ACCOUNT_NOT_SUPPORT_FIND answers false, any other failure is an error.
 */
object FindServiceBusinessAgent {
    interface AccountCheckCallback {
        fun onSuccess(supportFind: Boolean)
        fun onError(error: String)
    }

    fun checkAccountSupportFind(callback: AccountCheckCallback) {
        FindDeviceAidlManager.getInstance(BralalorApp.getInstance()).verifyAccount(object : FindDeviceAidlManager.FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                callback.onSuccess(true)
            }

            override fun onError(error: String) {
                if (error == "ACCOUNT_NOT_SUPPORT_FIND") {
                    callback.onSuccess(false)
                } else {
                    callback.onError(error)
                }
            }
        })
    }
}
