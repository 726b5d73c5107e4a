package com.welderex.wear

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

/**
 * The module's log sink behind AppLogger: writes to logcat, and holds the log database
 * (LogDatabaseHelper, table_framework_aus_0002) that AppLogStore fills and uploads.
 * Levels: 1 verbose, 2 debug, 3 info, 4 debug (AppLogger.debug), 5 warn, 6 error.
 */
class FrequencyLogger private constructor() {

    private var helper: LogDatabaseHelper? = null

    fun log(level: Int, msg: String?) {
        val text = msg ?: return
        when (level) {
            1 -> Log.v(TAG, text)
            5 -> Log.w(TAG, text)
            6 -> Log.e(TAG, text)
            3 -> Log.i(TAG, text)
            else -> Log.d(TAG, text)
        }
    }

    fun info(tag: String?, msg: String?) {
        Log.i(tag ?: TAG, msg ?: "")
    }

    fun warn(tag: String?, msg: String?) {
        Log.w(tag ?: TAG, msg ?: "")
    }

    fun error(tag: String?, throwable: Throwable?) {
        Log.e(tag ?: TAG, throwable?.message ?: "", throwable)
    }

    fun write(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg ?: "")
    }

    /**
     * The log database, opened on first use with the context AppRuntime holds; null without a
     * context or when it can't be opened.
     */
    @Synchronized
    fun logDatabase(writable: Boolean): SQLiteDatabase? {
        return try {
            val dbHelper = helper ?: AppRuntime.instance.context?.let { LogDatabaseHelper(it) }?.also { helper = it }
            if (writable) dbHelper?.writableDatabase else dbHelper?.readableDatabase
        } catch (e: Exception) {
            error(TAG, e)
            null
        }
    }

    /**
     * The upload body for a batch of rows: {"uid", "uname", "logs":[{"ts","level","data"}]};
     * null when there is nothing to send.
     */
    fun buildPayload(uid: String?, uname: String?, logs: List<AppLogInfo>?): String? {
        if (logs.isNullOrEmpty()) return null
        val array = JSONArray()
        logs.forEach {
            val item = JSONObject()
            item["ts"] = it.logTs
            item["level"] = it.logLevel
            item["data"] = it.logData
            array.add(item)
        }
        val body = JSONObject()
        body["uid"] = uid ?: ""
        body["uname"] = uname ?: ""
        body["logs"] = array
        return body.toJSONString()
    }

    companion object {
        private const val TAG = "WelderexLog"

        @JvmField
        val instance = FrequencyLogger()

        fun getInstance(): FrequencyLogger = instance
    }
}
