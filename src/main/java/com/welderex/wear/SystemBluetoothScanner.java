/*
 * Collects nearby Bluetooth devices for indoor positioning, from classic discovery broadcasts and
 * from BLE scans, and keeps the newest BLE results per address. Discovery broadcasts are handed to
 * a handler thread and cached by numeric MAC in devicesByMac. BLE results go from the system scan
 * callback to a private HandlerThread inside IBeaconScanCallback, which stores them per address,
 * tells the listener of fresh iBeacon devices about once a second, and drops results older than
 * five seconds. getDevices turns those stored results into iBeacon devices, using either the
 * newest reading or an averaged RSSI depending on the configured mode. A timer on the same thread
 * restarts the BLE scan when no update has been delivered for more than five seconds.
 */
package com.welderex.wear;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.bluetooth.AmapBluetoothBLE;
import com.amap.location.support.bean.bluetooth.AmapBluetoothIBeacon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SystemBluetoothScanner implements IndoorScanner {
    /**
     * Filled lazily by isAdapterEnabled, which canScan calls, so startIBeaconScan only reads it
     * after canScan has returned true.
     */
    private BluetoothAdapter adapter;
    //iBeacon扫描方式, lis只回调iBeacon
    private BluetoothLeScanner leScanner;
    /**
     * Listener for iBeacon updates; set by startIBeaconScan and cleared by stopIBeaconScan, and
     * handleResult only notifies while it is non-null.
     */
    private IBeaconListener iBeaconCallback;
    /**
     * Tracks whether discoveryReceiver is registered, so register and unregister calls are never
     * repeated.
     */
    private boolean receiverRegistered;
    /**
     * One callback instance is reused for every start, stop and restart of the BLE scan, because
     * stopScan must receive the same object passed to startScan.
     */
    private IBeaconScanCallback scanCallback = new IBeaconScanCallback();
    /**
     * Read once in the constructor; "mix" makes getDevices return the newest reading per beacon,
     * and any other value makes it average RSSI over the requested window.
     */
    private String bleMode = "mix";
    //缓存设备
    private Map<Long, AmapBluetooth> devicesByMac = new ConcurrentHashMap<>();
    //已配对设备
    private List<AmapBluetooth> bondedDevices = new CopyOnWriteArrayList<>();
    //是否有扫描
    private boolean scanning;
    /**
     * Stored by setCallback and not read anywhere else in this class.
     */
    private ScanListener callback;
    /**
     * Receives the found, discovery-started and discovery-finished actions; onDiscoveryIntent only
     * acts on the found action, so the other two arrive and are ignored.
     */
    private IntentFilter filter = new IntentFilter();
    /**
     * Runs on the thread that delivers broadcasts and passes the intent straight on to
     * onDiscoveryIntent, which moves the work onto handler.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDiscoveryIntent(intent);
        }
    };
    /**
     * Background handler that processes classic discovery results; onDiscoveryIntent drops every
     * intent while this is null.
     */
    private CacheCallback handler;

    /**
     * Loads the BLE mode, builds the intent filter and creates the discovery handler; the receiver
     * itself is not registered here.
     */
    public SystemBluetoothScanner() {
        // A missing config object or missing key falls back to "mix".
        bleMode = ConfigManager2.getInstance().getJsonConfig("indoorconfig", new JSONObject()).optString("ble_str", "mix");
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");

        handler = ServiceLocator.getInstance().createHandler(ServiceLocator.defaultLooper(), null);
    }

    /**
     * Stores the listener and always returns true; initResult is not used.
     */
    @Override
    public boolean setCallback(final ScanListener callback, InitResult initResult) {
        this.callback = callback;
        return true;
    }

    @Override
    public boolean hasScanPermission() {
        return checkScanPermission();
    }

    /**
     * Both branches read only BLE results held by scanCallback, so classic devices in devicesByMac
     * are never returned here; lastMillis is the age window in milliseconds.
     */
    @Override
    public List<AmapBluetooth> getDevices(int lastMillis) {
        // Example: with lastMillis 3000, "mix" mode returns each beacon's newest reading up to 3 s
        // old, while any other mode averages every reading younger than 3 s.
        if (bleMode.equals("mix")) {
            List<AmapBluetooth> devices = scanCallback.latestDevicesWithin(lastMillis);
            return devices;
        }
        return scanCallback.averageDevicesWithin(lastMillis);
    }

    @Override
    public boolean isReady() {
        return canScan();
    }

    @Override
    public boolean isAdapterEnabled() {
        // Caches the default adapter on first use; a missing adapter or any throwable yields
        // false.
        try {
            if (adapter == null) {
                adapter = BluetoothAdapter.getDefaultAdapter();
            }
            return adapter != null && adapter.isEnabled();
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Returns true even if unregistering fails, because setReceiverRegistered catches and logs its
     * own exceptions.
     */
    @Override
    public boolean stopListening(final ScanListener listener) {
        try {
            setReceiverRegistered(false);
            return true;
        } catch (Exception e) {
            Logger2.error("sysblueprd", e);
        }
        return false;
    }

    //传统蓝牙获取到的结果回调
    private synchronized void onDiscoveryIntent(final Intent intent) {
        // Synchronized entry point for discovery broadcasts; the real work is posted to handler so
        // the broadcast thread is released at once.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the found action updates the cache; the started and finished actions
                    // fall through and do nothing.
                    if (Objects.equals(intent.getAction(), BluetoothDevice.ACTION_FOUND)) {
                        //获取到设备
                        BluetoothDevice device = intent
                                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device == null) {
                            return;
                        }
                        // On API 31 and later, reading device type, name and class needs the
                        // connect permission, so found devices are dropped without it.
                        if (!hasConnectPermission()) {
                            return;
                        }
                        int deviceType = device.getType();
                        // BLE-only and unknown-type devices are skipped here, since BLE devices
                        // come in through the LE scanner instead.
                        if (deviceType != BluetoothDevice.DEVICE_TYPE_CLASSIC && deviceType != BluetoothDevice.DEVICE_TYPE_DUAL) {
                            return;
                        }
                        // 127 is the fallback when the intent carries no RSSI; it lies outside the
                        // range isValidRssi accepts, which runs from -127 to 126.
                        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 127);
                        if (TextUtils.isEmpty(device.getAddress())) {
                            return;
                        }
                        // The address string becomes a long key, so repeated sightings of one
                        // device land on the same cache entry.
                        long mac = MacUtil.toLong(device.getAddress());
                        //根据mac值取设备
                        AmapBluetooth old = devicesByMac.get(mac);
                        // An existing entry is reused and overwritten in place, so the cache holds
                        // only the newest data for each MAC.
                        if (old == null) {
                            old = new AmapBluetooth();
                        }
                        //将结果填充
                        fillDevice(device, old, rssi, null, null);
                        //更新设备buffer，取最新的
                        devicesByMac.put(mac, old);
                    }
                } catch (Exception e) {
                    Logger2.error("sysblueprd", e);
                }
            }
        });
    }

    /**
     * A null result gives an RSSI of 0, which fillDevice treats as no value; createDevice then
     * fails on the null result, logs it and returns null.
     */
    private AmapBluetooth resultToDevice(ScanResult result) {
        int rssi = result == null ? 0 : result.getRssi();
        return createDevice(result, rssi);
    }

    /**
     * Returns an iBeacon object when the scan record carries iBeacon data, otherwise a plain BLE
     * object, and null if any step throws.
     */
    private AmapBluetooth createDevice(ScanResult result, int rssi) {
        try {
            ScanRecord record = result.getScanRecord();
            BluetoothDevice device = result.getDevice();
            //获取ibeacon返回的数组值
            byte[] iBeaconDecodeBytes = IBeaconParser.extractIBeaconData(record);
            AmapBluetooth amapBluetooth;
            // The class chosen here decides which branch of fillDevice runs.
            if (iBeaconDecodeBytes == null) {
                //不是iBeacon
                amapBluetooth = new AmapBluetoothBLE();
            } else {
                //类型为iBeacon
                amapBluetooth = new AmapBluetoothIBeacon();
            }
            //将结果填充
            fillDevice(device, amapBluetooth, rssi, result, iBeaconDecodeBytes);
            return amapBluetooth;
        } catch (Exception e) {
            Logger2.error("sysblueprd", e);
        }

        return null;
    }

    /**
     * Fills the common fields first, then branches on the runtime class: iBeacon, plain BLE, or
     * classic for a bare AmapBluetooth from discovery.
     */
    private void fillDevice(BluetoothDevice device, AmapBluetooth amapDevice, int rssi, ScanResult result, byte[] iBeaconDecodeBytes) {
        if (device == null || amapDevice == null) {
            return;
        }
        try {
            //设置tick时间戳
            if (result == null || result.getTimestampNanos() == 0) {
                // Classic discovery has no scan result, so the current boot-relative clock in
                // milliseconds is used instead.
                amapDevice.systemTickTime = SystemClock.elapsedRealtime();
            } else {
                // Scan timestamps are boot-relative nanoseconds; two divisions by 1000 turn them
                // into milliseconds on the same clock, e.g. 12,345,678,000,000 ns gives 12,345,678
                // ms.
                amapDevice.systemTickTime = result.getTimestampNanos() / 1000 / 1000;
            }
            // An RSSI of 0 means no reading, so the value already on the object is kept.
            if (rssi != 0) {
                amapDevice.rssi = rssi;
            }
            //设置mac值
            amapDevice.mac = MacUtil.toLong(device.getAddress());

            //填充iBeacon设备
            if (amapDevice instanceof AmapBluetoothIBeacon) {
                amapDevice.type = 0x0a;
                //设备名称
                if (result != null && result.getScanRecord() != null && !TextUtils.isEmpty(result.getScanRecord().getDeviceName())) {
                    amapDevice.name = result.getScanRecord().getDeviceName();
                }
                if (iBeaconDecodeBytes != null) {
                    ((AmapBluetoothIBeacon) amapDevice).uuid = IBeaconParser.parseUuid(iBeaconDecodeBytes);
                    ((AmapBluetoothIBeacon) amapDevice).major = IBeaconParser.parseMajor(iBeaconDecodeBytes);
                    ((AmapBluetoothIBeacon) amapDevice).minor = IBeaconParser.parseMinor(iBeaconDecodeBytes);
                    ((AmapBluetoothIBeacon) amapDevice).txPower = IBeaconParser.parseTxPower(iBeaconDecodeBytes);
                }
                //距离
                //rssi错误则无距离
                if (isValidRssi(((AmapBluetoothIBeacon) amapDevice).txPower) && isValidRssi(amapDevice.rssi)) {
                    ((AmapBluetoothIBeacon) amapDevice).distance = IBeaconParser.calculateDistance(((AmapBluetoothIBeacon) amapDevice).txPower, amapDevice.rssi);
                }
            } else if (amapDevice instanceof AmapBluetoothBLE) {
                // Discovery never passes a ScanResult, so without one a BLE object keeps only
                // timestamp and MAC.
                if (result != null) {
                    // Fills RSSI from the result only when the rssi argument was 0 and left the
                    // field unset.
                    if (((AmapBluetoothBLE) amapDevice).rssi == 0) {
                        amapDevice.rssi = result.getRssi();
                    }
                    // getTxPower exists on ScanResult only from API 26, so older devices leave
                    // txPower untouched.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ((AmapBluetoothBLE) amapDevice).txPower = result.getTxPower();
                    }
                    if (result.getScanRecord() != null) {
                        ((AmapBluetoothBLE) amapDevice).bytes = result.getScanRecord().getBytes();
                    }
                }
            } else {
                //传统经典蓝牙类型
                if (Build.VERSION.SDK_INT >= 31 || PermissionUtil.isGranted("android.permission.BLUETOOTH")) {
                    // From API 31, name and class lookups need the connect permission; without it
                    // the object keeps only timestamp, RSSI and MAC.
                    if (!hasConnectPermission()) {
                        return;
                    }
                    // The classic branch also stores the platform device type, overwriting any
                    // earlier value.
                    int type = device.getType();
                    //经典设备名称
                    amapDevice.name = device.getName();
                    amapDevice.type = type;
                    BluetoothClass btClass = device.getBluetoothClass();
                    if (btClass != null) {
                        //主设备类
                        amapDevice.mainDeviceType = btClass.getMajorDeviceClass();
                        //子设备类
                        amapDevice.subDeviceType = btClass.getDeviceClass();
                    }
                    // Uses reflection because the connected check is not part of the public
                    // BluetoothDevice API; any failure counts as not connected.
                    amapDevice.connected = isDeviceConnected(device);

                    // A device is marked bonded when its MAC matches any entry in bondedDevices;
                    // the first match ends the loop.
                    for (AmapBluetooth old : bondedDevices) {
                        if (amapDevice.mac == old.mac) {
                            amapDevice.bonded = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("sysblueprd", e);
        }
    }

    /**
     * Accepts -127 through 126 inclusive, for both RSSI and transmit power.
     */
    private boolean isValidRssi(int txPower) {
        return (txPower >= -127 && txPower <= 126);
    }

    /**
     * Registers or unregisters discoveryReceiver only when the saved flag shows a change is
     * needed; errors are logged and the flag is left as it was.
     */
    private void setReceiverRegistered(boolean isRegister) {
        try {
            boolean register = receiverRegistered;
            if (isRegister) {
                if (!register) {
                    // API 34 and later use the registerReceiver overload that also takes a flags
                    // value.
                    if (Build.VERSION.SDK_INT >= 34) {
                        ((Context) ServiceLocator.getContext()).registerReceiver(this.discoveryReceiver, this.filter, 2);
                    } else {
                        ((Context) ServiceLocator.getContext()).registerReceiver(this.discoveryReceiver, this.filter);
                    }

                    this.receiverRegistered = true;
                }
            } else if (register) {
                ((Context) ServiceLocator.getContext()).unregisterReceiver(this.discoveryReceiver);
                this.receiverRegistered = false;
            }
        } catch (Exception e) {
            Logger2.error("sysblueprd", e);
        }

    }

    /**
     * 判断是否有扫描权限，有权限即可
     */
    private boolean checkScanPermission() {
        // From API 31 only the scan permission is checked; earlier versions need both the legacy
        // Bluetooth and Bluetooth admin permissions.
        if (Build.VERSION.SDK_INT >= 31) {
            if (!PermissionUtil.isGranted("android.permission.BLUETOOTH_SCAN")) {
                return false;
            }
        } else {
            if (!PermissionUtil.isGranted("android.permission.BLUETOOTH")) {
                return false;
            }
            if (!PermissionUtil.isGranted("android.permission.BLUETOOTH_ADMIN")) {
                return false;
            }
        }

        return true;
    }

    /**
     * 是否有连接权限，有权限即可
     */
    private boolean hasConnectPermission() {
        // Before API 31 no separate connect permission exists, so the check always passes.
        if (Build.VERSION.SDK_INT >= 31) {
            return PermissionUtil.isGranted("android.permission.BLUETOOTH_CONNECT");
        }
        return true;
    }

    /**
     * 判断是否有location权限
     */
    private boolean hasLocationPermission() {
        return PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * 判断是否可以扫描
     */
    private boolean canScan() {
        // Checks scan permission, then fine location, then the adapter; the last step also fills
        // the adapter field that startIBeaconScan depends on.
        if (!checkScanPermission()) {
            Logger2.info("sysblueprd", "no scan permission");
            return false;
        } else if (!hasLocationPermission()) {
            Logger2.info("sysblueprd", "no loc permission");
            return false;
        } else {
            return isAdapterEnabled();
        }
    }

    //是否支持BLE
    public boolean hasBleFeature() {
        // Any failure to reach the package manager is logged and treated as no BLE support.
        try {
            PackageManager pm = SystemServices.getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } catch (Exception e) {
            Logger2.error("sysblueprd", e);
            return false;
        }
    }

    /**
     * 判断设备是否已经连通
     */
    private boolean isDeviceConnected(BluetoothDevice device) {
        try {
            // Looks up a hidden, argument-free method and forces it accessible; only a Boolean
            // return is trusted, and anything else gives false.
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected", new Class[0]);
            if (method != null) {
                method.setAccessible(true);
                Object invoke = method.invoke(device, new Object[0]);
                if (invoke instanceof Boolean) {
                    return (boolean) invoke;
                }
            }
        } catch (Exception e) {
            Logger2.warn("sysblueprd", e);
        }

        return false;
    }

    /**
     * Starts a low-latency BLE scan with no filters, so every advertisement reaches scanCallback;
     * returns false when permissions, adapter or BLE support are missing.
     */
    @Override
    public boolean startIBeaconScan(IBeaconListener listener, InitResult initResult) {
        try {
            Logger2.info("sysblueprd", "req ibeacon");
            //如果不能扫描或者没有蓝牙特征value 则为false
            if (!canScan() || !hasBleFeature()) {
                // The listener is not stored when this check fails, so an earlier listener stays
                // in place.
                Logger2.info("sysblueprd", "iBeacon not ready");
                return false;
            }
            //监听
            this.iBeaconCallback = listener;
            // The LE scanner is fetched once and reused for later starts, stops and restarts.
            if (leScanner == null) {
                leScanner = adapter.getBluetoothLeScanner();
            }
            if (leScanner != null) {
                //启动线程
                scanCallback.startThread();
                // The worker thread is started before the scan so its handler can be ready for
                // early results; anything that arrives before then is dropped in onScanResult.
                leScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
                this.scanning = true;
                return true;
            }
        } catch (Exception e) {
            Logger2.error("sysblueprd", e);
        }

        return false;
    }

    /**
     * 停止iBeacon扫描
     */
    @Override
    public boolean stopIBeaconScan(IBeaconListener listener) {
        // Stops the scan, the worker thread and notifications; returns true only when the stop
        // goes through the normal path.
        try {
            Logger2.info("sysblueprd", "remove ibeacon");
            //如果不能扫描或者没有蓝牙特征value 则为false
            if (!canScan() || !hasBleFeature()) {
                // When scanning is no longer possible, the worker thread and listener are still
                // cleared, but stopScan is not called.
                Logger2.info("sysblueprd", "iBeacon not ready");
                scanCallback.stopThread();
                this.iBeaconCallback = null;
                return false;
            }
            //停止扫描
            if (leScanner != null) {
                // Passes the same callback object that startScan received, which is how the system
                // finds the scan to stop.
                leScanner.stopScan(scanCallback);
                //停止扫描标记
                this.scanning = false;
            }
            //关闭线程
            scanCallback.stopThread();
            //回调置空
            this.iBeaconCallback = null;
            return true;
        } catch (Exception e) {
            Logger2.error("sysblueprd", e);
        }
        return false;
    }


    /**
     * Receives BLE results on the system callback thread and hands each one to its own
     * HandlerThread, which stores, reports and prunes the results in order.
     */
    private class IBeaconScanCallback extends ScanCallback {
        /**
         * Created on the worker thread once its looper is ready and set to null by stopThread;
         * onScanResult reads it through a local copy.
         */
        private Handler scanHandler;
        /**
         * Wall-clock time of the last listener update; handleResult uses it to limit updates to
         * about one per second, and cleanupTask uses it to spot a stalled scan.
         */
        private long lastNotifyTime = 0L;
        /**
         * Wall-clock time of the last pruning pass in handleResult, which prunes at most once
         * every six seconds.
         */
        private long lastCleanTime = 0L;
        //存储map 按地址保存扫描结果
        private Map<String, List<ScanResult>> resultsByAddress = new ConcurrentHashMap<>();
        /**
         * Worker thread that owns scanHandler and runs handleResult and cleanupTask.
         */
        private HandlerThread scanThread;
        /**
         * Volatile because onScanResult reads it on the system callback thread while startThread
         * and stopThread write it elsewhere.
         */
        private volatile boolean running = false;

        IBeaconScanCallback() {
        }

        //1.启动扫描线程
        private synchronized void startThread() {
            // A second start while running does nothing, so only one worker thread exists at a
            // time.
            if (this.running) {
                return;
            }
            // Set before the thread starts so that a stopThread call made before the looper is
            // ready can still be seen in onLooperPrepared.
            this.running = true;
            //启动处理线程
            this.scanThread = new HandlerThread(IBeaconScanCallback.class.getSimpleName()) {
                // Runs on the new thread once its looper exists; this is the earliest moment a
                // Handler can be bound to it.
                @Override
                protected void onLooperPrepared() {
                    //判断线程是否启动
                    if (!IBeaconScanCallback.this.running) {
                        // stopThread ran before the looper was ready and found no handler to quit,
                        // so the thread ends itself here.
                        this.quit();
                        return;
                    }

                    //创建处理者，此处待回调填充内容
                    IBeaconScanCallback.this.scanHandler = new Handler(this.getLooper()) {
                        // Only what == 1 with a result attached is processed, which matches what
                        // onScanResult sends.
                        @Override
                        public void handleMessage(Message msg) {
                            //提交处理结果
                            if (msg.what == 1 && msg.obj != null) {
                                //4.提交扫描结果
                                IBeaconScanCallback.this.handleResult((ScanResult) msg.obj);
                            }
                        }
                    };
                    //定时10s的延时任务，检查是否需要重启扫描
                    IBeaconScanCallback.this.scanHandler.postDelayed(IBeaconScanCallback.this.cleanupTask, 10000L);
                }
            };
            //开启线程
            this.scanThread.start();
        }

        //3.处理扫描结果
        private void handleResult(ScanResult result) {
            // Runs on the worker thread, so appends, notifications and pruning happen in one
            // order; getDevices can still read the lists from other threads, which is why they are
            // synchronized lists.
            try {
                long now = System.currentTimeMillis();
                if (result != null && result.getDevice() != null) {
                    if (!TextUtils.isEmpty(result.getDevice().getAddress())) {
                        //按照地址获取早期收集的扫描结果
                        List<ScanResult> results = this.resultsByAddress.get(result.getDevice().getAddress());
                        // A new address gets a synchronized list, because getDevices copies these
                        // lists from other threads.
                        if (results == null) {
                            //map存放 线程安全的list
                            results = Collections.synchronizedList(new ArrayList());
                        }
                        //结果填充
                        ((List) results).add(result);
                        // Needed for a new list; for an existing list it just stores the same list
                        // again.
                        this.resultsByAddress.put(result.getDevice().getAddress(), (List) results);
                    }
                }

                // Notifies at most once per second: the elapsed time must be over 1000 ms and a
                // listener must be set; lastNotifyTime only moves when a notification is sent.
                if (iBeaconCallback != null && now - lastNotifyTime > 1000L) {
                    //回调给监听
                    List<AmapBluetooth> averageDevices = getDevices(1000);
                    iBeaconCallback.onDevicesUpdated(2, averageDevices);
                    StatReporter.report(32L, new Object[]{10, averageDevices});
                    lastNotifyTime = now;
                }

                // Pruning runs only when more than 6000 ms have passed since the last pass, not on
                // every result.
                if (now - lastCleanTime > 6000L) {
                    long timestampNanos = SystemClock.elapsedRealtimeNanos();
                    // Iterates over a copy of the keys so that addresses can be removed from the
                    // live map during the loop.
                    HashSet<String> addresses = new HashSet<>(this.resultsByAddress.keySet());
                    Iterator<String> addressIterator = addresses.iterator();

                    while (addressIterator.hasNext()) {
                        String address = addressIterator.next();
                        List<ScanResult> results = this.resultsByAddress.get(address);
                        if (results != null) {
                            // Walks a snapshot while removing from the live list, which avoids
                            // changing the list being iterated.
                            List<ScanResult> newResults = new ArrayList<>(results);
                            Iterator<ScanResult> resultIterator = newResults.iterator();

                            while (resultIterator.hasNext()) {
                                ScanResult newResult = resultIterator.next();
                                // 5,000,000,000 ns is 5 s; results older than that on the
                                // boot-relative clock are removed from the live list.
                                if ((long) (timestampNanos - newResult.getTimestampNanos()) > 5000000000L) {
                                    results.remove(newResult);
                                }
                            }

                            newResults.clear();
                            // An address with no results left is dropped, so later reads never see
                            // an empty list.
                            if (results.size() == 0) {
                                this.resultsByAddress.remove(address);
                            }
                        }
                    }

                    addresses.clear();
                    lastCleanTime = now;
                }

            } catch (Exception e) {
                Logger2.exception(e);
            }
        }

        //2.收集蓝牙扫描结果sendToTarget
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            //running意指scanHandler里的代码是否是启动
            if (this.running) {
                // Only forwards the result; all processing happens on the worker thread, and
                // results are dropped while the handler is missing or its thread has ended.
                try {
                    Handler handler = this.scanHandler;
                    //判断收集的handler，如果线程活着且执行,将扫描结果放到队列里
                    if (handler != null && handler.getLooper().getThread().isAlive()) {
                        // Message code 1 is the only one handleMessage acts on.
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    Logger2.exception(e);
                }
            }

        }

        /**
         * Sets running to false first so that onScanResult and cleanupTask stop at once, then
         * clears pending messages and quits the looper.
         */
        private synchronized void stopThread() {
            if (!this.running) {
                return;
            }

            // If the looper is not ready yet, scanHandler is null and this flag alone makes
            // onLooperPrepared quit the new thread.
            this.running = false;
            Handler handler = this.scanHandler;
            if (handler != null) {
                // Removes pending results and the scheduled cleanupTask before the looper quits.
                handler.removeCallbacksAndMessages((Object) null);
                this.scanHandler.getLooper().quit();
                this.scanHandler = null;
            }
        }

        /**
         * For each address, looks at the newest stored result; if it lies within lastMillis,
         * builds one iBeacon from it, and non-iBeacon devices are left out.
         */
        public List<AmapBluetooth> latestDevicesWithin(int lastMillis) {
            //系统tick时间戳
            long nowTick = SystemClock.elapsedRealtimeNanos();
            List<AmapBluetooth> devices = new ArrayList();
            try {
                //遍历结果集
                Iterator<String> addressIterator = this.resultsByAddress.keySet().iterator();

                while (addressIterator.hasNext()) {
                    String address = addressIterator.next();
                    List<ScanResult> liveResults = this.resultsByAddress.get(address);
                    // Copies the synchronized list so the worker thread can keep appending or
                    // pruning while this method reads it.
                    List<ScanResult> results = liveResults == null ? null : new ArrayList<>(liveResults);
                    if (results != null && results.size() > 0) {
                        //取最新值
                        ScanResult lastResult = (ScanResult) results.get(results.size() - 1);
                        //扫描距离当前的时间
                        long delta = nowTick - lastResult.getTimestampNanos();
                        // Example: lastMillis 3000 allows results up to 3,000,000,000 ns old; with
                        // lastMillis 1000, as handleResult uses, the branch for readings older
                        // than 1 s is never reached.
                        if (delta <= (long) lastMillis * 1000000L) {
                            //1s内的多次结果合并为一次
                            if (delta > 1000000000L) {
                                //超过1s，直接将结果进行填充
                                AmapBluetooth amapDevice = resultToDevice(lastResult);
                                if (amapDevice instanceof AmapBluetoothIBeacon) {
                                    devices.add(amapDevice);
                                }
                            } else {
                                //利用这些结果
                                int size = results.size();
                                // Walks from newest to oldest, so firstOne ends up as the newest
                                // result inside the last second.
                                int index = size - 1;
                                //记住第一个在1s内的结果，填充数据
                                ScanResult firstOne = null;
                                int totalRssi = 0;
                                int totalCount = 0;
                                while (index >= 0) {
                                    ScanResult oldResult = (ScanResult) results.get(index);
                                    // Only readings from the last 1 s are counted, whatever
                                    // lastMillis is.
                                    if (nowTick - oldResult.getTimestampNanos() <= 1000000000L) {
                                        if (firstOne == null) {
                                            firstOne = oldResult;
                                        }
                                        //rssi值累加
                                        totalRssi += oldResult.getRssi();
                                        totalCount++;
                                    }
                                    index--;
                                }

                                //进行填充
                                if (totalCount > 0) {
                                    // Example: RSSI values -60, -62 and -65 give -187 / 3 =
                                    // -62.33, which rounds to -62.
                                    int avgRssi = Math.round(1.0f * totalRssi / totalCount);
                                    //填充
                                    AmapBluetooth lastAmap = createDevice(firstOne, avgRssi);
                                    if (lastAmap instanceof AmapBluetoothIBeacon) {
                                        devices.add(lastAmap);
                                    }
                                }
                            }
                        }
                    }
                }

                return devices;
            } catch (Exception e) {
                return devices;
            }
        }

        /**
         * For each address, averages the RSSI of every result younger than lastMillis and builds
         * one device from the earliest stored result; only iBeacon devices are returned.
         */
        public List<AmapBluetooth> averageDevicesWithin(int lastMillis) {
            long nowTick = SystemClock.elapsedRealtimeNanos();
            ArrayList devices = new ArrayList();
            try {
                Iterator<String> addressIterator = this.resultsByAddress.keySet().iterator();

                while (true) {
                    while (addressIterator.hasNext()) {
                        String address = addressIterator.next();
                        List<ScanResult> liveResults = this.resultsByAddress.get(address);
                        List<ScanResult> results = liveResults == null ? null : new ArrayList<>(liveResults);
                        if (results != null && results.size() > 0) {
                            ScanResult firstResult = null;
                            int totalRssi = 0;
                            int totalCount = 0;
                            Iterator<ScanResult> resultIterator = results.iterator();

                            while (resultIterator.hasNext()) {
                                ScanResult oldResult = resultIterator.next();
                                // The window check is strict, so a reading exactly lastMillis old
                                // is left out.
                                if ((nowTick - oldResult.getTimestampNanos()) < (long) lastMillis * 1000000L) {
                                    totalRssi += oldResult.getRssi();
                                    ++totalCount;
                                }
                            }

                            if (totalCount > 0) {
                                // Example: readings -70 and -75 give -72.5, which Math.round turns
                                // into -72.
                                int avgRssi = Math.round(1.0F * (float) totalRssi / (float) totalCount);
                                // The device is built from the earliest stored result, even if
                                // that result lies outside the window; only the averaged RSSI
                                // comes from the window.
                                firstResult = (ScanResult) results.get(0);
                                AmapBluetooth amapDevice = SystemBluetoothScanner.this.createDevice(firstResult, avgRssi);
                                if (amapDevice instanceof AmapBluetoothIBeacon) {
                                    devices.add(amapDevice);
                                }
                            }
                        }
                    }

                    return devices;
                }
            } catch (Exception e) {
                Logger2.error("sysblueprd", e);
                return devices;
            }
        }

        //定时任务runnable
        private Runnable cleanupTask = new Runnable() {
            // First queued ten seconds after the looper starts; it only continues while running is
            // true.
            @Override
            public void run() {
                try {
                    if (IBeaconScanCallback.this.running) {
                        // Restarts the scan when no listener update has gone out for over 5000 ms;
                        // with no listener set, lastNotifyTime never moves, so every run restarts
                        // the scan.
                        if ((System.currentTimeMillis() - IBeaconScanCallback.this.lastNotifyTime) > (long) 5000 && leScanner != null && canScan() && hasBleFeature()) {
                            leScanner.stopScan(scanCallback);
                            leScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
                            scanning = true;
                        }

                        // Schedules the next check ten seconds later, which ends once stopThread
                        // has cleared the handler.
                        Handler handler = IBeaconScanCallback.this.scanHandler;
                        if (handler != null) {
                            handler.postDelayed(this, 10000L);
                        }
                    }
                } catch (Exception e) {
                    Logger2.exception(e);
                }

            }
        };
    }
}
