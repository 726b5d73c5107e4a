/*
 * Runs one Bluetooth device sweep as a WorkManager coroutine job. It first reports bonded devices,
 * then runs classic discovery and an unfiltered BLE scan side by side, waits ten seconds and stops
 * both. Each device found is posted on the "connect" LiveEventBus channel as a ConnectEvent with
 * action ...scan.ble.result, with the BluetoothDevice stored under "device". The end of a run, or
 * a failure, is posted as a ...scan.ble.finished event with "success" and error extras. doWork
 * must assign bluetoothAdapter before startClassicBluetoothDiscovery or stopScanning run, and
 * stopScanning tears down the receiver and callback those steps stored in the fields.
 */
package com.evdevan.xun.allDayGuard.guardAreaBle

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.utils.LogUtil

import java.util.ArrayList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * 蓝牙扫描工作器
 * 扫描附近的蓝牙设备
 */
class BluetoothScanWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * The same application context both registers and unregisters the classic receiver, because
     * unregisterReceiver must be called on the context that did the registering.
     */
    private val appContext = context.applicationContext

    /**
     * Assigned in doWork only after the null and enabled checks pass. Reading it earlier throws
     * UninitializedPropertyAccessException, which is why the early failure return in doWork does
     * not call stopScanning.
     */
    private lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Stays null when the adapter offers no LE scanner. The BLE part is then skipped, and
     * stopScanning only posts a success finished event.
     */
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Set only when a scanner exists. stopScan needs this exact instance, the one passed to
     * startScan, so it is kept for stopScanning.
     */
    private var scanCallback: ScanCallback? = null
    /**
     * Non-null only while registered. stopScanning unregisters it and clears the field.
     */
    private var classicBluetoothReceiver: BroadcastReceiver? = null

    /**
     * 启动经典蓝牙扫描（发现电视、音箱等家用设备）
     */
    private fun startClassicBluetoothDiscovery() {
        // Any failure here, including a SecurityException from a missing permission, is only
        // logged, so doWork still goes on to the BLE scan.
        try {
            // 注册广播接收器
            classicBluetoothReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    when (intent?.action) {
                        BluetoothDevice.ACTION_FOUND -> {
                            // A broadcast without a device extra yields null and is ignored.
                            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                            device?.let {
                                // The try is per device, so a SecurityException on one device's
                                // name or address is logged and the receiver keeps handling later
                                // broadcasts.
                                try {
                                    // 获取设备信息
                                    val deviceName = it.name
                                    val deviceAddress = it.address

                                    // The "Unknown" fallback is only for the log; the event
                                    // carries the device object itself.
                                    LogUtil.d("经典蓝牙扫描到设备: ${deviceName ?: "Unknown"} ($deviceAddress)")

                                    // 通过 LiveEventBus 发送设备信息
                                    LiveEventBus.get("connect", ConnectEvent::class.java).postOrderly(
                                        ConnectEvent(
                                            "com.evdevan.xun.action.scan.ble.result"
                                        ).apply {
                                            // Classic results use the same action string as BLE
                                            // results, so subscribers cannot tell the two sources
                                            // apart by action.
                                            putExtra("device", it)
                                        }
                                    )
                                } catch (e: SecurityException) {
                                    LogUtil.e("访问蓝牙设备信息失败: ${e.message}")
                                }
                            }
                        }
                        // Only logged: the end of discovery does not end the worker, because the
                        // ten-second wait in doWork decides when scanning stops.
                        BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                            LogUtil.d("经典蓝牙扫描完成")
                        }
                    }
                }
            }

            // The receiver is registered before startDiscovery so that no ACTION_FOUND broadcast
            // sent right after the start is missed.
            val filter = IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_FOUND)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            }

            appContext.registerReceiver(classicBluetoothReceiver, filter)
            LogUtil.d("经典蓝牙广播接收器已注册")

            // 如果已经在扫描中，先取消
            if (bluetoothAdapter.isDiscovering) {
                // A discovery already running is cancelled first, so this run's startDiscovery
                // begins a fresh one.
                bluetoothAdapter.cancelDiscovery()
                LogUtil.d("取消之前的经典蓝牙扫描")
            }

            // 启动经典蓝牙扫描
            val startResult = bluetoothAdapter.startDiscovery()
            // A false result is only logged; the receiver stays registered until stopScanning
            // removes it.
            if (startResult) {
                LogUtil.d("经典蓝牙扫描已启动（用于发现电视、音箱等家用设备）")
            } else {
                LogUtil.e("启动经典蓝牙扫描失败")
            }

        } catch (e: SecurityException) {
            LogUtil.e("启动经典蓝牙扫描失败 - 权限不足: ${e.message}")
        } catch (e: Exception) {
            LogUtil.e("启动经典蓝牙扫描异常: ${e.message}")
        }
    }

    /**
     * 停止蓝牙扫描. With postFinished false (startScan failed and its failure event is already
     * posted) only classic discovery and the receiver are stopped.
     */
    private fun stopScanning(postFinished: Boolean = true) {
        // 停止经典蓝牙扫描
        try {
            // Classic discovery is stopped on every call, whatever postFinished is.
            if (bluetoothAdapter.isDiscovering) {
                bluetoothAdapter.cancelDiscovery()
                LogUtil.d("经典蓝牙扫描已取消")
            }
        } catch (e: SecurityException) {
            LogUtil.e("停止经典蓝牙扫描失败: ${e.message}")
        } catch (e: Exception) {
            LogUtil.e("停止经典蓝牙扫描异常: ${e.message}")
        }

        // 注销经典蓝牙广播接收器
        classicBluetoothReceiver?.let {
            // If unregisterReceiver throws, the field is not cleared, because that assignment
            // comes after the call.
            try {
                appContext.unregisterReceiver(it)
                classicBluetoothReceiver = null
                LogUtil.d("经典蓝牙广播接收器已注销")
            } catch (e: Exception) {
                LogUtil.e("注销广播接收器失败: ${e.message}")
            }
        }

        // For example, when startScan threw in doWork, its failure event has already gone out, so
        // returning here stops a second, successful finished event from following it.
        if (!postFinished) return
        // 停止BLE扫描
        val scanner = bluetoothLeScanner
        // Both must be present, because startScan only ran when a scanner existed and the callback
        // was created alongside it.
        if (scanner != null && scanCallback != null) {
            try {
                // The finished event with success true is posted only after stopScan returns
                // without throwing.
                scanner.stopScan(scanCallback)
                LogUtil.d("BLE扫描已停止")

                // 通知扫描完成（BLE部分）
                LiveEventBus.get("connect", ConnectEvent::class.java)
                    .postOrderly(
                        ConnectEvent(
                            "com.evdevan.xun.action.scan.ble.finished"
                        ).apply {
                            putExtra("success", true)
                        }
                    )
            } catch (e: SecurityException) {
                LogUtil.e("停止BLE扫描失败 - 权限不足: ${e.message}")
                // 发送失败事件
                LiveEventBus.get("connect", ConnectEvent::class.java)
                    .postOrderly(
                        ConnectEvent(
                            "com.evdevan.xun.action.scan.ble.finished"
                        ).apply {
                            putExtra("success", false)
                            putExtra("error", "停止扫描时权限不足: ${e.message}")
                        }
                    )
            } catch (e: Exception) {
                LogUtil.e("停止BLE扫描失败: ${e.message}")
                // 发送失败事件
                LiveEventBus.get("connect", ConnectEvent::class.java)
                    .postOrderly(
                        ConnectEvent(
                            "com.evdevan.xun.action.scan.ble.finished"
                        ).apply {
                            putExtra("success", false)
                            putExtra("error", "停止扫描失败: ${e.message}")
                        }
                    )
            }
        } else {
            // No BLE scan was started, yet listeners still get a successful finished event so they
            // can end their own scan state.
            LogUtil.d("BLE扫描器或回调为null，无需停止BLE扫描")
            // 即使没有进行BLE扫描，也要通知扫描完成
            LiveEventBus.get("connect", ConnectEvent::class.java)
                .postOrderly(
                    ConnectEvent(
                        "com.evdevan.xun.action.scan.ble.finished"
                    ).apply {
                        putExtra("success", true)
                    }
                )
        }
    }

    /**
     * Order of steps: check the adapter, set the fields, report bonded devices, start classic
     * discovery, start BLE, wait, stop. Result.failure comes only from a missing or disabled
     * adapter or a throwing startScan. Every other path, including onScanFailed or failed classic
     * discovery, ends in Result.success.
     */
    override suspend fun doWork(): Result {
        val startTime = System.currentTimeMillis()
        LogUtil.d("BluetoothScanWorker doWork 开始执行，时间戳: $startTime")

        // 获取蓝牙适配器
        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

        // The adapter is null on hardware without Bluetooth. Both cases post a failed finished
        // event and return before any field or receiver is set up.
        if (adapter == null || !adapter.isEnabled) {
            LogUtil.e("蓝牙未开启")
            // 发送失败事件
            LiveEventBus.get("connect", ConnectEvent::class.java)
                .postOrderly(
                    ConnectEvent(
                        "com.evdevan.xun.action.scan.ble.finished"
                    ).apply {
                        putExtra("success", false)
                        putExtra("error", "蓝牙未开启")
                    }
                )
            return Result.failure()
        }

        bluetoothAdapter = adapter
        bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
        if (bluetoothLeScanner == null) {
            LogUtil.e("无法获取 BluetoothLeScanner，设备可能不支持BLE")
        } else {
            LogUtil.d("BluetoothLeScanner 获取成功")
        }

        // 尝试获取已配对的蓝牙设备
        try {
            // Bonded devices are posted as result events without being seen in range. No
            // deduplication is done here, so the same device may arrive again from discovery or
            // BLE.
            val bondedDevices = bluetoothAdapter.bondedDevices
            if (bondedDevices.isNullOrEmpty()) {
                LogUtil.d("没有已配对的蓝牙设备")
            } else {
                LogUtil.d("发现 ${bondedDevices.size} 个已配对的蓝牙设备")
                // Each bonded device gets its own result event, sent in iteration order.
                for (device in bondedDevices) {
                    LogUtil.d("已配对设备: ${device.name} (${device.address})")
                    // 通过 LiveEventBus 发送设备信息
                    LiveEventBus.get("connect", ConnectEvent::class.java).postOrderly(
                        ConnectEvent(
                            "com.evdevan.xun.action.scan.ble.result"
                        ).apply {
                            putExtra("device", device)
                        }
                    )
                }
            }
        } catch (e: SecurityException) {
            LogUtil.e("获取已配对设备失败: ${e.message}")
        } catch (e: Exception) {
            LogUtil.e("获取已配对设备异常: ${e.message}")
        }

        // 启动经典蓝牙扫描（用于发现电视、音箱等家用蓝牙设备）
        startClassicBluetoothDiscovery()

        // 创建扫描回调
        if (bluetoothLeScanner != null) {
            // Created only inside the scanner null check, which is what lets stopScanning treat a
            // null callback as "BLE never started".
            scanCallback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    super.onScanResult(callbackType, result)
                    // 处理扫描到的设备
                    result.device?.let { device ->
                        // 通过 LiveEventBus 发送设备信息
                        LiveEventBus.get("connect", ConnectEvent::class.java).postOrderly(
                            ConnectEvent(
                                "com.evdevan.xun.action.scan.ble.result"
                            ).apply {
                                putExtra("device", device)
                            }
                        )
                    }
                }

                // With setReportDelay(0L) below, the platform delivers results one at a time
                // through onScanResult; this path only matters for batched reporting.
                override fun onBatchScanResults(results: MutableList<ScanResult>) {
                    super.onBatchScanResults(results)
                    LogUtil.d("BLE批量扫描结果: ${results.size} 个设备")
                    // 处理批量扫描结果
                    results.forEach { result ->
                        result.device?.let { device ->
                            // 通过 LiveEventBus 发送设备信息
                            LiveEventBus.get("connect", ConnectEvent::class.java).postOrderly(
                                ConnectEvent(
                                    "com.evdevan.xun.action.scan.ble.result"
                                ).apply {
                                    putExtra("device", device)
                                }
                            )
                        }
                    }
                }

                // This does not end doWork. The ten-second wait continues, and stopScanning later
                // posts its own finished event after this failed one.
                override fun onScanFailed(errorCode: Int) {
                    super.onScanFailed(errorCode)
                    // Known platform codes map to a label; any other code becomes 未知错误 ("unknown
                    // error"). These extras use the keys "errorCode" and "errorMsg", not the
                    // "error" key used by the other failure events.
                    val errorMsg = when (errorCode) {
                        ScanCallback.SCAN_FAILED_ALREADY_STARTED -> "SCAN_FAILED_ALREADY_STARTED - 扫描已启动"
                        ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED - 应用注册失败"
                        ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> "SCAN_FAILED_INTERNAL_ERROR - 内部错误"
                        ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> "SCAN_FAILED_FEATURE_UNSUPPORTED - 不支持该功能"
                        ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES - 硬件资源不足"
                        ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY -> "SCAN_FAILED_SCANNING_TOO_FREQUENTLY - 扫描过于频繁"
                        else -> "未知错误"
                    }
                    LogUtil.e("BLE扫描失败: errorCode=$errorCode, $errorMsg")

                    // 发送失败事件
                    LiveEventBus.get("connect", ConnectEvent::class.java)
                        .postOrderly(
                            ConnectEvent(
                                "com.evdevan.xun.action.scan.ble.finished"
                            ).apply {
                                putExtra("success", false)
                                putExtra("errorCode", errorCode)
                                putExtra("errorMsg", errorMsg)
                            }
                        )
                }
            }

            // 开始 BLE 扫描
            val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                .setReportDelay(0L)
                .build()

            // An empty filter list applies no filtering, so every advertiser is reported. Together
            // with low-latency mode, all-matches callbacks, aggressive matching, the maximum match
            // count and no report delay, results arrive as fast as the scanner sees them.
            val scanFilters = ArrayList<ScanFilter>()

            try {
                bluetoothLeScanner!!.startScan(scanFilters, scanSettings, scanCallback)
                LogUtil.d("BLE扫描已启动")
            } catch (e: SecurityException) {
                LogUtil.e("启动BLE扫描失败 - 权限不足: ${e.message}")
                // 发送失败事件
                LiveEventBus.get("connect", ConnectEvent::class.java)
                    .postOrderly(
                        ConnectEvent(
                            "com.evdevan.xun.action.scan.ble.finished"
                        ).apply {
                            putExtra("success", false)
                            putExtra("error", "权限不足: ${e.message}")
                        }
                    )
                // The failure event was already posted above, so postFinished is false. This call
                // still cancels the classic discovery and removes the receiver started earlier.
                stopScanning(postFinished = false)
                return Result.failure()
            } catch (e: Exception) {
                LogUtil.e("启动BLE扫描失败: ${e.message}")
                // 发送失败事件
                LiveEventBus.get("connect", ConnectEvent::class.java)
                    .postOrderly(
                        ConnectEvent(
                            "com.evdevan.xun.action.scan.ble.finished"
                        ).apply {
                            putExtra("success", false)
                            putExtra("error", "启动扫描失败: ${e.message}")
                        }
                    )
                stopScanning(postFinished = false)
                return Result.failure()
            }
        }
        // The fixed 10000 ms delay is the whole scan window for both classic and BLE scanning.
        LogUtil.d("等待10秒扫描...")
        // When WorkManager stops the work, the coroutine is cancelled during delay. Scans are
        // stopped and a finished event is posted, and then the exception is rethrown so the
        // coroutine still ends as cancelled.
        try {
            delay(10000)
        } catch (e: CancellationException) {
            stopScanning()
            throw e
        }

        // 计算扫描耗时
        val endTime = System.currentTimeMillis()
        // Measured from the start of doWork, so it includes the bonded listing and scan start-up,
        // for example 10000 ms of waiting plus 85 ms of setup gives 10085.
        val duration = endTime - startTime
        LogUtil.d("扫描时间到（${duration}ms），准备停止")

        // 停止扫描
        stopScanning()

        LogUtil.d("BluetoothScanWorker doWork 完成，总耗时: ${duration}ms")
        // Success is returned whether or not any device was found.
        return Result.success()
    }
}
