package com.welderex.wear

import android.content.Context
import android.os.HandlerThread

/** The level names a stored log carries, by the level (message arg1) MainMessageHandler gets. */
internal val trackTagNames = arrayOf("verbose", "debug", "info", "warn", "error")

/** Uploads one batch of stored logs; true when the server took it. */
internal var uploadCallback: ((String) -> Boolean)? = null

/** Gives the client id the upload names. */
internal var successCallback: (() -> String)? = null

/** Gives the channel the upload names. */
internal var failureCallback: (() -> String)? = null

/**
 * The learning module's log reporting: keeps the upload task and the id getters, and uploads the
 * stored logs (AppLogStore) on a worker thread when started and on each resume.
 */
class WelderexStats private constructor() {
    private var handler: MainMessageHandler? = null

    fun start(context: Context, upload: (String) -> Boolean, clientId: () -> String, channel: () -> String) {
        AppRuntime.setContext(context)
        uploadCallback = upload
        successCallback = clientId
        failureCallback = channel
        if (handler == null) {
            handler = MainMessageHandler(HandlerThread("WelderexStats").apply { start() }.looper)
        }
        handler?.sendEmptyMessage(103)
    }

    fun onResume() {
        handler?.sendEmptyMessage(103)
    }

    companion object {
        private val instance = WelderexStats()

        @JvmStatic
        fun getInstance(): WelderexStats = instance
    }
}
