/*
 * Keeps app log lines in an encrypted table of the log database and uploads them in batches of up
 * to 200. insertLog encrypts each line with a key derived from its timestamp. uploadLogs reads the
 * oldest rows, decrypts them, passes a payload built from them to the caller's upload function
 * and, if that succeeds, deletes the uploaded rows by timestamp. The shared logFailed flag records
 * whether the last database step threw. insertLog, deleteLogs and clearLogs are synchronized on
 * the companion; uploadLogs is not, although the delete and clear steps it calls are.
 */
package com.welderex.wear

import android.database.Cursor
import android.database.sqlite.SQLiteBlobTooBigException
import android.database.sqlite.SQLiteDatabase

internal class AppLogStore {
    companion object AppLogManager {
        private val tag by lazy { AppLogStore::class.java.simpleName }
        /**
         * Set true after any caught exception and reset after a step that did not throw. insertLog
         * only writes a verbose note when it is set and still attempts the insert.
         */
        private var logFailed: Boolean = false

        /**
         * Builds an SQL "in" list from the ids and skips empty strings, e.g. ["5","","7"] becomes
         * "(5,7)". A null or empty list gives null.
         */
        private fun formatIdList(ids: ArrayList<String>?): String? {
            if (ids.isNullOrEmpty())
                return null
            val sb = StringBuilder()
            sb.append("(")
            ids.forEach {
                if (it.isNotEmpty()) {
                    sb.append(it).append(",")
                }
            }
            // Drops the comma left after the last id.
            sb.deleteCharAt(sb.length - 1)
            sb.append(")")
            return sb.toString()
        }

        /**
         * insert app log to db.
         * */
        @Synchronized
        fun insertLog(logTs: Long, logLevel: String, logData: String?) {
            if (logData == null)
                return
            if (logFailed) {
                AppLogger.v("$tag->addAppLog() log database status exception")
            }
            try {
                // The key is the row's timestamp followed by a fixed suffix, so uploadLogs must
                // rebuild it from the same ts column to decrypt the row.
                val encryptAppLogData = AesCipherUtil.encryptAes(logData, "${logTs}cth")
                // A null result drops the line without touching logFailed.
                if (encryptAppLogData == null)
                    return

                // The values are bound as arguments, so log text is never spliced into the SQL. If
                // logDatabase returns null, the statement is skipped.
                FrequencyLogger.instance.logDatabase(true)?.execSQL(
                    "insert into table_framework_aus_0002 " +
                            "(ts," +
                            "level," +
                            "logData) " +
                            "VALUES(?,?,?);",
                    arrayOf(
                        logTs,
                        logLevel,
                        encryptAppLogData
                    )
                )
                logFailed = false
            } catch (e: Exception) {
                logFailed = true
                AppLogger.e(tag, e)
            }
        }

        /**
         * delete the logs with the given ids from app db.
         * */
        @Synchronized
        fun deleteLogs(ids: ArrayList<String>?) {
            if (ids.isNullOrEmpty())
                return
            try {
                val logDB: SQLiteDatabase? = FrequencyLogger.instance.logDatabase(true)
                // Rows are matched on ts, the same value uploadLogs collects as ids.
                val sql = "delete from table_framework_aus_0002 " +
                        "where ts in ${formatIdList(ids)};"
                logFailed = false

                logDB?.execSQL(sql)
            } catch (e: Exception) {
                logFailed = true
                AppLogger.e(tag, e)
            }
        }

        /**
         * upload the database app log infos.
         * */
        fun uploadLogs(
            appLogUploadTask: (onlineLog: String) -> Boolean,
            getUidFunc: (() -> String)?,
            getUnameFunc: (() -> String)?
        ) {
            var idList: ArrayList<String>? = null
            var connectorData: ArrayList<AppLogInfo>? = null
            try {
                // Reads at most 200 rows, oldest first by lid, so a large backlog drains over
                // several calls.
                val appLogDB: SQLiteDatabase? = FrequencyLogger.instance.logDatabase(false)
                val sql = "select ts,level,logData " +
                        "from table_framework_aus_0002 order by lid ASC " +
                        "limit 200;"
                val cursor: Cursor? = appLogDB?.rawQuery(sql, emptyArray())
                cursor?.use { cursor ->
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        while (!cursor.isAfterLast) {
                            val logTs: Long = cursor.getLong(0)
                            val logLevel: String? = cursor.getString(1)
                            val data: String? = cursor.getString(2)
                            val logData: String? = AesCipherUtil.decryptAes(data, "${logTs}cth")
                            // A row that decrypts to null or empty goes into neither list, so it
                            // is not uploaded and stays in the table.
                            if (!logData.isNullOrEmpty()) {
                                // Both lists are created only for the first kept row and grow
                                // together. If no row is kept, connectorData stays null and the
                                // "no labels" branch is chosen.
                                idList = (idList ?: ArrayList<String>()).also {
                                    it.add(logTs.toString())
                                }
                                connectorData = (connectorData ?: ArrayList<AppLogInfo>()).also {
                                    it.add(AppLogInfo(logData, logLevel, logTs))
                                }
                            }
                            cursor.moveToNext()
                        }
                    }
                }
                logFailed = false
            } catch (e: SQLiteBlobTooBigException) {
                logFailed = true
                AppLogger.e(tag, e)
                AppLogger.d("$tag->uploadAppLogs() failed catch SQLiteBlobTooBigException!")
                clearLogs()
                connectorData = null
            } catch (e: Exception) {
                logFailed = true
                AppLogger.e(tag, e)
            }

            val tip: String = if (!connectorData.isNullOrEmpty()) {
                val logger = FrequencyLogger.instance
                val uid = getUidFunc?.invoke()
                val uname = getUnameFunc?.invoke()
                val payload = logger.buildPayload(uid, uname, connectorData)
                // An empty payload returns before logging, and nothing is deleted, so the same
                // rows are read again on the next call.
                if (payload.isNullOrEmpty()) {
                    return
                }
                val uploadRet = appLogUploadTask.invoke(payload)
                // Rows are removed only when the upload function returns true; on false they stay
                // in the table and are retried later.
                if (uploadRet) {
                    deleteLogs(idList)
                }
                "$tag->uploadAppLogs() log count=${connectorData.size} limit=200 uploadRet=$uploadRet"
            } else {
                "$tag->uploadAppLogs() limit=200 no labels"
            }

            AppLogger.d(tip)
        }

        /**
         * clear database logs.
         * */
        @Synchronized
        private fun clearLogs() {
            try {
                // Records the clear through FrequencyLogger before the delete statement runs.
                FrequencyLogger.instance.log(
                    2,
                    "$tag->clearAppLogs()"
                )

                val appLogDB: SQLiteDatabase? = FrequencyLogger.instance.logDatabase(true)
                // There is no where clause, so every stored log row is removed, uploaded or not.
                val sql = "delete from table_framework_aus_0002;"

                appLogDB?.execSQL(sql)
                logFailed = false
            } catch (e: Exception) {
                logFailed = true
                AppLogger.e(tag, e)
            }
        }
    }
}
