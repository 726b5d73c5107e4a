/*
 * Handles messages on the given looper. For what 101, a non-empty String obj is stored as a log
 * entry tagged with trackTagNames[arg1]; for what 103, a log upload starts if uploadCallback is
 * set.
 */
package com.welderex.wear

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainMessageHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            101 -> {
                val content = msg.obj as? String
                if (!content.isNullOrEmpty()) {
                    AppLogStore.insertLog(System.currentTimeMillis(), trackTagNames[msg.arg1], content)
                }
            }

            103 -> {
                // Clears other queued 103 messages, so a burst of requests leads to a single
                // upload.
                removeMessages(103)
                uploadCallback?.let {

                    AppLogStore.uploadLogs(it, successCallback, failureCallback)
                }
            }
        }
    }
}
