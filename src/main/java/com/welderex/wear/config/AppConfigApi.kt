/*
 * Exposes values computed by the native library hdapplib to Kotlin and Java callers, and every
 * external function below depends on that library being loaded when the object is first
 * initialised. buildApkKey and buildSoftKey each join the native prefix with an id from a native
 * call that receives 1 or 0, depending on the environment's atypeId. The get methods pass single
 * native strings straight through. JvmStatic lets Java call all of these as static methods.
 */
package com.welderex.wear.config

import com.welderex.wear.base.utils.WelderexAppEnvApi

object AppConfigApi {
    init {
        // Runs once, before any external call can happen; if the library cannot be loaded,
        // initialising the object fails, so no method here can be reached.
        System.loadLibrary("hdapplib")
    }
    /**
     * 由dcalc前缀和apkId拼接而成
     */
    @JvmStatic
    fun buildApkKey(): String {
        return StringBuilder().apply {
            append(getdcalcprefix())
            // The argument is 1 only when atypeId equals 6237 and 0 otherwise, so atypeId 6237
            // yields the prefix followed by getapkId(1).
            append(getapkId( if (WelderexAppEnvApi.atypeId== 6237) 1 else 0))
        }.toString()
    }
    /**
     * 由dcalc前缀和softId拼接而成
     */
    @JvmStatic
    fun buildSoftKey(): String {
        return StringBuilder().apply {
            append(getdcalcprefix())
            // Same selector as buildApkKey, so both keys switch together when atypeId changes.
            append(getsoftId(if (WelderexAppEnvApi.atypeId == 6237) 1 else 0))
        }.toString()
    }

    private external fun getapkId(isDictcn:Int): String
    private external  fun getcid(): String
    @JvmStatic
    fun getCid(): String {
        return getcid()
    }
    private external fun getuidbysn(): String
    @JvmStatic
    fun getUidBySn(): String {
        return getuidbysn()
    }
    private external fun  getdatatoken(): String
    @JvmStatic
    fun getDataToken(): String {
        return getdatatoken()
    }
    private external fun clientlog(): String
    @JvmStatic
    fun getClientLog(): String {
        return clientlog()
    }
    private external fun getdcalcprefix(): String
    /**
     * The dcalc functions have no Kotlin body, and their results come entirely from hdapplib.
     */
    @JvmStatic
    external fun dcalc1(a: ByteArray?,
                        b: Int,
                        c: String?,
                        d: Int,
                        e: Int,
                        f: Int,
                        g: Int,
                        h: Int): ByteArray?
    @JvmStatic
    external fun dcalc3(a: String?,
                        b: String?,
                        c: String?,
                        d: String?,
                        e: String?): String?

    @JvmStatic
    external fun dcalc2(a: ByteArray?,b: Int,c: String?,d: IntArray?,
                        e: Int):ByteArray?
    private external fun getsoftId(isDict: Int): String
}
