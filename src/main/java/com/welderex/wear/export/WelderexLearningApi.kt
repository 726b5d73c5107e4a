/*
 * Opens the learning module's home screen from a host app. On first use it loads two native
 * libraries. Each call records the wall-clock and elapsed-since-boot launch times plus the device
 * serial, dictation id, user name and icon URL in PrefDelegate under fixed keys, then starts
 * HomeActivity by class name. When the serial differs from the one stored earlier, key 200002 is
 * set to "1" first.
 */
package com.welderex.wear.export

import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.welderex.wear.AppLogger
import com.welderex.wear.PrefDelegate
import com.welderex.wear.AppRuntime

object WelderexLearningApi {

    init {
        System.loadLibrary("hdapplib")
        System.loadLibrary("haidiidb")
    }

    private val tag by lazy { javaClass.simpleName }

    /**
     * 打开学习模块首页
     */
    fun openWelderexLearningModule(
        context: Context?,
        wearDeviceSn: String,
        userName: String,
        userIconUrl: String,
        dictationId: String? = null,
    ) {
        AppLogger.debug("$tag->openWelderexLearningModule() context=${context} wearDeviceSn=${wearDeviceSn} dictationId=${dictationId}")
        AppLogger.debug("$tag->openWelderexLearningModule() userName=${userName} userIconUrl=${userIconUrl}")
        // A null context ends the call after logging, with no prefs written and no activity
        // started.
        if (context==null) {
            return
        }
        AppRuntime.setContext(context)

        val intent = Intent()
        val appTime = System.currentTimeMillis()
        val bootTime = SystemClock.elapsedRealtime()
        PrefDelegate.putPref("10002", bootTime)
        PrefDelegate.putPref("10001", appTime)

        // Must be read before key 001 is overwritten below, or the comparison would always match;
        // on a first launch it is null, so the flag is set.
        val lastWearDeviceSn= PrefDelegate.getPref("001") as String?
        val isSameWatch=lastWearDeviceSn==wearDeviceSn
        if (!isSameWatch) {
            PrefDelegate.putPref("200002", "1")
        }
        // A null dictationId is stored as an empty string.
        PrefDelegate.putPref("002", dictationId?:"")
        PrefDelegate.putPref("001", wearDeviceSn)
        PrefDelegate.putPref("003", userName)
        PrefDelegate.putPref("004", userIconUrl)

        // Resolved by name at runtime, so renaming or moving HomeActivity breaks this without a
        // compile error.
        intent.setClassName(context, "com.welderex.wear.ui.modules.home.HomeActivity")
        context.startActivity(intent)
    }
}
