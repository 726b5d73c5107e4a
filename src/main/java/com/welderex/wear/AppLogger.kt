/*
 * Forwards each log call to the FrequencyLogger singleton, looked up anew per call; the object
 * keeps no state beyond a lazily computed default tag, its own simple class name, which info(msg)
 * uses.
 */
package com.welderex.wear

object AppLogger {

    private val loggerTag: String by lazy { AppLogger::class.java.simpleName }

    fun info(tag: String?, msg: String?) {
        FrequencyLogger.getInstance().info(tag, msg)
    }

    fun info(msg: String?) = info(loggerTag, msg)

    fun error(tag: String?, throwable: Throwable?) {
        FrequencyLogger.getInstance().error(tag, throwable)
    }

    fun debug(tag: String?) {
        FrequencyLogger.getInstance().log(4, tag)
    }

    fun warn(tag: String?, msg: String?) {
        FrequencyLogger.getInstance().warn(tag, msg)
    }

    fun verbose(tag: String?) {
        FrequencyLogger.getInstance().log(1, tag)
    }

    // The shorter names callers use for the same operations.
    fun d(msg: String?) = debug(msg)

    fun v(msg: String?) = verbose(msg)

    fun i(tag: String?, msg: String?) = info(tag, msg)

    fun e(tag: String?, throwable: Throwable?) = error(tag, throwable)

    /**
     * Joins tag and message into one string, so e("Net", "timeout") logs "Net: timeout" at level
     * 6.
     */
    fun e(tag: String?, msg: String?) = FrequencyLogger.getInstance().log(6, "$tag: $msg")

    fun errorLog(tag: String?, throwable: Throwable?) = error(tag, throwable)

    fun trace(tag: String?, msg: String?) = FrequencyLogger.getInstance().log(1, "$tag: $msg")

    fun log(msg: String?) = FrequencyLogger.getInstance().log(2, msg)
}
