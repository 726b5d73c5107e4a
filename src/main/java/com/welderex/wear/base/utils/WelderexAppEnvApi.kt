/*
 * Keeps app-wide environment values in one singleton: plain identity fields, a preference-backed
 * client id and server clock, and one-shot lookups of device identifiers, locale, system
 * properties, manifest meta-data, Bluetooth audio state and permissions. The clock stores a server
 * timestamp with the elapsedRealtime at which it was stored, and serverTime, ts and zeroTime all
 * derive from that pair, so until serverTime is set they only count time since boot. Lookups catch
 * exceptions and return null, an empty string or a default instead of throwing.
 */
package com.welderex.wear.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.welderex.wear.AppLogger
import com.welderex.wear.FrequencyLogger
import com.welderex.wear.PrefDelegate
import com.welderex.wear.AppRuntime
import java.net.NetworkInterface
import java.util.Calendar
import java.util.Locale

/**
 * ============================================================================
 * 功能描述：App环境参数配置
 * ============================================================================
 */
object WelderexAppEnvApi {
    private val TAG: String by lazy { "WelderexAppEnvApi" }


    /**
     * 当前服务器Host
     */
    var serverHost: String = ""

    var atypeId: Int = 5062

    var atypeName: String = "hd_xxxdc"

    var version: String = "1.1.0"

    /**
     * 渠道标志
     */
    var channel: String = "mitumob"

    var clientId: String?
        get() {
            // Read from preferences on every access; an empty value is logged but still returned,
            // never null, while assigning null leaves the stored id unchanged.
            val value: String by PrefDelegate("00000", "")
            if (value.isEmpty()) {
                FrequencyLogger.instance.log(2, "getClient() failed clientId=$value isNullOrEmpty!")
            }
            return value
        }
        set(value) {
            if (value != null) {
                PrefDelegate.putPref("00000", value)
            }
        }


    /**
     * 当前系统时间，获取到的时间/1000转换为秒
     */
    val ts: String get() = (serverTime / 1000).toString()

    /**
     * 当前系统时间，毫秒级时间戳
     * 设置时传入的时间戳权且为 毫秒|秒
     */
    var serverTime: Long
        get() {
            // Elapsed time since the last set is added to the stored server time, e.g. stored
            // 1,700,000,000,000 at elapsed 50,000 and read at elapsed 80,000 gives
            // 1,700,000,030,000.
            val serverTime: Long by PrefDelegate("10001", 0L)
            val appStartTime: Long by PrefDelegate("10002", 0L)
            //随着时间递增，而不是一个具体时间值
            return SystemClock.elapsedRealtime() + serverTime - appStartTime
        }
        set(value) {
            // Non-positive values are ignored; values below 20,000,000,000 are taken as seconds
            // and scaled, so 1,700,000,000 becomes 1,700,000,000,000, and the current
            // elapsedRealtime is stored as the new reference point.
            if (value > 0) {
                PrefDelegate.putPref("10001", if (value < 20000000000L) value * 1000 else value)
                PrefDelegate.putPref("10002", SystemClock.elapsedRealtime())
            }
        }

    /**
     * 获取零点毫秒戳（当天凌晨00:00:00）
     */
    val zeroTime: Long
        get() = getZeroTime(serverTime)

    /**
     * Calendar uses the default time zone, so the result is local midnight of the day containing
     * timeMillis.
     */
    private fun getZeroTime(timeMillis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = timeMillis
        set(Calendar.HOUR_OF_DAY, 0) //返回24小时制的小时
        set(Calendar.MINUTE, 0) //分钟数
        set(Calendar.SECOND, 0) //秒数
        set(Calendar.MILLISECOND, 0) //毫秒
    }.timeInMillis


    /**
     * 获取设备Mac地址
     */
    fun getDeviceMacAddress(): String? {
        // Every interface with a non-empty hardware address is formatted as colon-separated
        // uppercase hex pairs, but only the one named wlan0 is returned; otherwise, or on any
        // exception, the result is null.
        try {
            val all = NetworkInterface.getNetworkInterfaces()
            while (all.hasMoreElements()) {
                val nif = all.nextElement()
                val macBytes = nif.hardwareAddress
                if (macBytes == null || macBytes.isEmpty()) {
                    continue
                }
                val macStr = StringBuilder()
                for (b in macBytes) {
                    String.format("%02X:", b).also { macStr.append(it) }
                }
                if (macStr.isNotEmpty()) {
                    // Drops the trailing colon left by the per-byte format.
                    macStr.deleteCharAt(macStr.length - 1)
                }
                if (nif.name == "wlan0") {
                    return macStr.toString()
                }
            }
        } catch (ex: Exception) {
        }
        return null
    }

    /**
     * 获取设备IMEI
     */
    @SuppressLint("MissingPermission")
    fun getDeviceId(context: Context?): String {
        var deviceId: String? = null
        try {
            // Without READ_PHONE_STATE or with a null context nothing is read; API 26 and later
            // read imei, older versions deviceId, and every failure ends as an empty string.
            if (isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                val telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE)
                        as? TelephonyManager
                deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    telephonyManager?.imei
                } else {
                    telephonyManager?.deviceId
                }
            }
        } catch (e: Exception) {
            AppLogger.v("getDeviceId() ${e.localizedMessage ?: "telephonyManager.imei Exception"}")
        }
        AppLogger.d("$TAG->getDeviceId() deviceId=$deviceId")
        return deviceId ?: ""
    }

    /**
     * 获取设备序列号
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getDeviceSn(): String {
        var sn: String? = null
        try {
            // Below API 26 no serial is read, so null, empty or failed results all return unknown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sn = Build.getSerial()
            }
        } catch (e: Exception) {
            AppLogger.v("getDeviceSn() ${e.localizedMessage ?: "Build.getSerial() Exception"}")
        }
        AppLogger.d("$TAG->getDeviceSn() sn=$sn")
        return if (sn.isNullOrEmpty()) "unknown" else sn
    }

    /**
     * 是否是英文版本环境检查
     */
    val isLocalEn: Boolean
        get() = Locale.getDefault().language == Locale("en").language

    //===============================================================获取SystemProperties============================================

    /***
     * 获取系统的build配置属性
     * @param key  属性的名称
     * @param defaultValue 属性不存在，则使用默认值
     * @return 返回属性值
     */
    fun getSystemProperties(key: String, defaultValue: String): String? {
        try {
            // SystemProperties is reached by reflection; a non-String result becomes null, while a
            // reflection failure is logged and returns defaultValue.
            val spClz = Class.forName("android.os.SystemProperties")
            val method = spClz.getMethod("get", String::class.java, String::class.java)
            val value = method.invoke(spClz, key, defaultValue)
            return value as? String
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
        }
        return defaultValue
    }

    //=============================================================================================================
    /**
     * 获取元数据
     */
    fun getMetaValueData(key: String): String? {
        val data: String? = try {
            // Null comes back when there is no runtime context, the package lookup throws, or the
            // key is absent; other values are converted with toString.
            val context = AppRuntime.instance.context ?: return null
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            applicationInfo.metaData?.get(key)?.toString()
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            null
        }
        // A value equal to its key's placeholder counts as unconfigured and gives null, while keys
        // mapped to null pass through; an empty value is logged and returned as is.
        if (!data.isNullOrEmpty()) {
            // 清单中仍为占位值时视为未配置
            val placeholder = when (key) {
                "com.vivo.unionsdk.open.appid" -> "vivo_appid"
                "com.vivo.unionsdk.open.cpid" -> "vivo_cpid"
                "com.vivo.push.api_key" -> "vivo_push_key"
                "SHANYAN_ID" -> "sy_id"
                "QQ_ID" -> "qq_id"
                "WEIBO_ID" -> "wb_id"
                "UMENG_CHANNEL" -> null
                "com.vivo.push.app_id" -> "vivo_push_id"
                else -> null
            }
            if (data == placeholder) {
                AppLogger.i(TAG, "MetaDataApi meta-data [$key] is not config!")
                return null
            }
        } else {
            AppLogger.i(TAG, "MetaDataApi meta-data [$key] is not config!")
        }
        return data
    }

    /**
     * 判断蓝牙耳机是否可用
     */
    @SuppressLint("MissingPermission")
    fun isBluetoothHeadsetAvailable(context: Context?): Boolean {
        try {
            //判断蓝牙耳机是否连接
            val mAdapter = BluetoothAdapter.getDefaultAdapter()
            // If no default adapter exists, the call fails here and the catch reports false.
            val headsetState = mAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            val a2dpState = mAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
            AppLogger.d("$TAG->isBluetoothHeadsetAvailable() headsetState=$headsetState a2dpState=$a2dpState")

            //连接 有一个连接的就是可以了
            return if (BluetoothProfile.STATE_CONNECTED == headsetState
                || BluetoothProfile.STATE_CONNECTED == a2dpState
            ) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
        }
        return false
    }

    /**
     * Note:判断权限是否获取到。
     * @param permission 传入要判断的权限即可。
     * @return 获取到权限返回true，否则false
     */
    fun isPermissionGranted(context: Context?, permission: String): Boolean {
        // A null context counts as not granted.
        return if (context == null) {
            false
        } else ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
