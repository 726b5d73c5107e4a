/*
 * Holds one decrypted log entry: its text, level and timestamp.
 */
package com.welderex.wear

data class AppLogInfo(var logData: String?, var logLevel: String?, var logTs: Long)
