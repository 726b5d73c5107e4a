/*
 * Answers whether a user session exists and which uid is active. It checks the current account
 * first and, for login state only, two backed-up preference values.
 */
package com.welderex.wear

class SessionHolder {
    companion object SessionHelper {
        val logTag by lazy { SessionHolder::class.java.simpleName }

        val isLoggedIn: Boolean
            get() {
                AccountHolder.accountHolderInstance.currentAccount()?.let {
                    if (!it.auth.isNullOrEmpty() && it.auth != "-1") {
                        return true
                    }
                }
                // fall back to the backed-up session stored in preferences
                val backUpUid by PrefDelegate("00001", "0")
                val backUpAuth by PrefDelegate("00002", "-1")
                // Both backups must hold non-default values: a uid other than "0" and an auth
                // other than "-1".
                if (!backUpUid.isNullOrEmpty() && backUpUid != "0" && !backUpAuth.isNullOrEmpty() && backUpAuth != "-1") {
                    return true
                }
                return false
            }

        fun getUid(): String {
            return try {
                AccountHolder.accountHolderInstance.currentAccount()?.let {
                    if (!it.auth.isNullOrEmpty() && it.auth != "-1") {
                        // Non-local return out of getUid; any failure while reading the account
                        // also gives "0".
                        return it.uid
                    }
                }
                "0"
            } catch (e: Throwable) {
                "0"
            }
        }
    }
}
