/*
 * Coordinates raw GNSS measurement processing. init starts a looper thread that builds the
 * handler, data collector, measurement buffer and algorithm config, and only then sets ready.
 * After that, the public request methods post messages that MessageHandler turns into start3,
 * stop, addAlgo or removeAlgo. Each measurement batch from the registered callback is appended to
 * a bounded eventList, and dispatch hands one registered algorithm type an AlgoRequest filled with
 * the events, the latest locations and satellite data. setLocation, setFusedLocation and the
 * satellite listener record the timestamps that decide whether a batch is fresh enough for the
 * 3DMA and type 2 paths.
 */
package com.welderex.wear;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * GNSS 算法管理器。
 * 负责管理 GNSS 测量数据的分发、算法调度和生命周期管理。
 * 通过 MeasurementsCallback 接收测量数据回调，
 * 内部维护事件列表（eventList）缓存最近的测量数据，
 * 供已注册的各类 GNSS 算法消费。
 */
public class GnssAlgoManager {
    /**
     * Static, so the started flag is shared by every instance: a second manager calling start3
     * will not register callbacks again, and any instance's stop resets it for all.
     */
    private static boolean rgmStarted = false;
    /**
     * Volatile and written last in onLooperPrepared, after handler, dataCollector and
     * measurementBuffer are assigned, so a caller that sees true also sees those fields.
     */
    private volatile boolean ready = false;
    private boolean running;
    /**
     * Holds the value returned by startRgm and is reset to 0 on stop; dispatch only forwards data
     * while it equals 1.
     */
    private int rgmStatus;
    private CacheCallback handler;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private Scanner initTask;
    private InitResult algoLooper;
    private RgmDataCollector dataCollector;
    /**
     * Selects 1-second rather than 5-second pacing for the type 1 tick task and is copied into
     * type 1 and type 2 requests.
     */
    private boolean fastMode = false;
    private ThreeDmaDetector dmaHelper;
    private AgnssSoftReporter typeOneAlgo;
    private RtkProcessor typeZeroAlgo;
    private DriftProcessor typeTwoAlgo;
    private Gnss3dmaProcessor typeThreeAlgo;
    private MeasurementBuffer measurementBuffer;

    /**
     * Rolling window of the most recent measurement batches, oldest first; it is capped at
     * ConfigConstants.maxMeasurementEvents by dropping index 0 after each append.
     */
    private List<AmapGnssMeasurementsEvent> eventList = new CopyOnWriteArrayList<>();
    private List<AmapSatellite> satellites;
    private long satelliteUnixTime;
    private long satelliteTick;
    private long lastLocationTime;
    private long lastLocationTick;
    private AmapLocation lastLocation;
    private AmapLocation lastFusedLocation;

    /**
     * Maps an algorithm type (0 to 3) to the request object most recently added for it; adding the
     * same type again replaces the earlier request.
     */
    private HashMap<Integer, AlgoRequest> algoMap = new HashMap<>();
    /**
     * Accumulated run time of the type 1 algorithm in seconds, reset to 0 by addAlgo when type 1
     * is added.
     */
    private int tickCount;

    /**
     * 类型 1 算法运行期间的计时任务：按累计时长分档上报统计码，并周期性重新投递。
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // removeAlgo(1) clears running, so a tick that was already queued ends here without
            // rescheduling itself.
            if (!GnssAlgoManager.this.running) {
                return;
            }
            // Each tick adds the seconds that elapsed since the previous one: 1 in fast mode (1000
            // ms period), 5 otherwise (5000 ms period).
            GnssAlgoManager.this.tickCount += GnssAlgoManager.this.fastMode ? 1 : 5;
            int code;
            if (GnssAlgoManager.this.fastMode) {
                code = 100780;
            } else {
                code = 100790;
            }
            // Buckets the accumulated seconds into offsets 1 to 5 on the mode's base code. For
            // example, the first normal-mode tick gives tickCount 5, which is not below 5 but is
            // below 30, so the code is 100790 + 3 = 100793. The first fast-mode tick gives
            // tickCount 1, so the code is 100781.
            if (GnssAlgoManager.this.tickCount < 2) {
                code++;
            } else if (GnssAlgoManager.this.tickCount < 5) {
                code += 2;
            } else if (GnssAlgoManager.this.tickCount < 30) {
                code += 3;
            } else if (GnssAlgoManager.this.tickCount < 60) {
                code += 4;
            } else {
                code += 5;
            }
            LogRouter.setLevel(code);
            CacheCallback currentHandler = GnssAlgoManager.this.handler;
            if (currentHandler != null) {
                // Reschedules itself, so the task repeats until running is cleared or the
                // callbacks are removed.
                currentHandler.postDelayed(GnssAlgoManager.this.tickRunnable, GnssAlgoManager.this.fastMode ? 1000L : 5000L);
            }
        }
    };

    private MeasurementsCallback measurementCallback = new MeasurementsCallback() {
        @Override
        public void onStatusChanged(int status) {
        }

        @Override
        public void onMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
            // Runs for every batch delivered to the callback that start3 registered with
            // algoLooper.
            AmapGnssMeasurementsEvent event = new AmapGnssMeasurementsEvent(measurements, clock);
            GnssAlgoManager.this.eventList.add(event);
            // Trims after adding, so the list briefly holds one extra event. With a cap of 10, the
            // eleventh batch evicts the oldest and the list returns to 10.
            if (GnssAlgoManager.this.eventList.size() > ConfigConstants.maxMeasurementEvents) {
                GnssAlgoManager.this.eventList.remove(0);
            }
            // Every batch triggers dispatch; whether any algorithm actually runs is decided inside
            // dispatch.
            GnssAlgoManager.this.dispatch();
        }
    };

    private GnssStatusListener satelliteCallback = new GnssStatusListener() {
        @Override
        public void onFirstFix(int ttff) {
        }

        @Override
        public void onSatelliteChanged(int count, float value, List<AmapSatellite> satelliteList) {
            // Stores the list reference and two clocks: elapsedRealtime for comparing with event
            // tick times in isEventFresh, and currentTimeMillis for the request payload.
            GnssAlgoManager.this.satellites = satelliteList;
            GnssAlgoManager.this.satelliteTick = ServiceLocator.getClock().elapsedRealtime();
            GnssAlgoManager.this.satelliteUnixTime = ServiceLocator.getClock().currentTimeMillis();
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }
    };

    /**
     * 启动 RGM（Raw GNSS Measurement）管理器。
     * Android 8.0+ 时注册测量回调，并启动数据收集器。
     */
    private void start3() {
        // Guarded by the static flag, so repeated start messages or addAlgo calls do not register
        // the callback or call startRgm twice.
        if (!rgmStarted) {
            if (AppConfig.getSdkInt() >= 26) {
                ServiceLocator.getLocationService().getGnssProvider().registerMeasurementsCallback(this.measurementCallback, this.algoLooper);
            }
            this.dataCollector.start();
            this.rgmStatus = ServiceLocator.getNativeEngine().startRgm();
            Logger2.info("gnssalgo", "rgm start");
        }

        // Set even when the block above was skipped; the flag records that a start was requested,
        // not whether startRgm succeeded.
        rgmStarted = true;
    }

    /**
     * 停止 RGM 管理器。
     * 注销测量回调并停止底层采集。
     */
    private void stop() {
        // Only undoes a running session; calling stop twice is harmless because the second call
        // skips this block.
        if (rgmStarted) {
            if (AppConfig.getSdkInt() >= 26) {
                ServiceLocator.getLocationService().getGnssProvider().unregisterMeasurementsCallback(this.measurementCallback);
            }
            ServiceLocator.getNativeEngine().stopRgm();
            this.rgmStatus = 0;
            Logger2.info("gnssalgo", "rgm stop");
        }

        // Cleared unconditionally, so the next start3 performs a full start again.
        rgmStarted = false;
    }

    /**
     * True only when the newest batch is within 1200 ms of both the last setLocation tick and the
     * last satellite update, all measured in elapsedRealtime ticks. For example, an event at tick
     * 50000 with a location at 49000 (1000 ms) and satellites at 48500 (1500 ms) fails the second
     * check.
     */
    private boolean isEventFresh() {
        AmapGnssMeasurementsEvent recent = this.latestEvent();
        if (recent == null) {
            return false;
        } else if (Math.abs(recent.tickTime - this.lastLocationTick) > 1200L) {
            return false;
        } else {
            return Math.abs(recent.tickTime - this.satelliteTick) <= 1200L;
        }
    }

    /**
     * 将测量数据分发给已注册的算法（3DMA 优先）。
     * 前置条件：RGM 已启动、Android 8.0+、RGM 状态=1、有活跃算法。
     * 根据 algoMap 填充 AlgoRequest 数据对象并转发给对应算法处理器。
     */
    private void dispatch() {
        // All of these must hold together: the static start flag, API level 26 or higher, and an
        // RGM status of 1 as returned by startRgm.
        if (rgmStarted && AppConfig.getSdkInt() >= 26 && this.rgmStatus == 1) {
            if (this.algoMap.size() == 0) {
                return;
            }

            if (!this.dataCollector.isReady()) {
                return;
            }

            // Only one algorithm receives each batch, chosen in the fixed priority 3, 0, 2, 1.
            // Type 3 wins only while its detector is active and the data is fresh; otherwise
            // control falls through to the next registered type.
            if (this.algoMap.containsKey(3) && this.dmaHelper != null && this.dmaHelper.isActive() && this.isEventFresh()) {
                AlgoRequest input3dma = this.algoMap.get(3);
                if (input3dma != null) {
                    input3dma.setMeasurementEvents(this.eventList);
                    input3dma.setLocation(this.lastLocation);
                    input3dma.setLocationTime(this.lastLocationTime);
                    input3dma.setLocationTick(this.lastLocationTick);
                    input3dma.setFusedLocation(this.lastFusedLocation);
                    input3dma.setFenceId(this.dmaHelper.getFenceId());
                    input3dma.setSatellites(this.satellites, this.satelliteTick, this.satelliteUnixTime);
                    if (this.typeThreeAlgo == null) {
                        this.typeThreeAlgo = new Gnss3dmaProcessor();
                    }

                    this.typeThreeAlgo.request3dma(input3dma);
                }
            } else if (this.algoMap.containsKey(0)) {
                AlgoRequest inputType0 = this.algoMap.get(0);
                if (inputType0 != null) {
                    inputType0.setMeasurementEvents(this.eventList);
                    inputType0.setLocation(this.lastLocation);
                    inputType0.setLocationTime(this.lastLocationTime);
                    inputType0.setLocationTick(this.lastLocationTick);
                    inputType0.setFusedLocation(this.lastFusedLocation);
                    // The snapshot is taken before refresh below, so the request carries the
                    // buffer state from before this batch's refresh.
                    inputType0.setBufferSnapshot(this.measurementBuffer.snapshot());
                    if (this.typeZeroAlgo == null) {
                        this.typeZeroAlgo = new RtkProcessor();
                        // prepare runs once, when the processor is first created, which is before
                        // the first refresh call.
                        this.measurementBuffer.prepare();
                    }

                    this.measurementBuffer.refresh();
                    this.typeZeroAlgo.process(inputType0);
                }
            } else if (this.algoMap.containsKey(2)) {
                AlgoRequest inputType2 = this.algoMap.get(2);
                if (inputType2 != null) {
                    inputType2.setMeasurementEvents(this.eventList);
                    inputType2.setLocation(this.lastLocation);
                    inputType2.setFastMode(this.fastMode);
                    inputType2.setLocationTime(this.lastLocationTime);
                    inputType2.setLocationTick(this.lastLocationTick);
                    if (this.typeTwoAlgo == null) {
                        this.typeTwoAlgo = new DriftProcessor();
                    }

                    // A location older than 1200 ms by wall clock makes type 2 remove itself,
                    // which may also stop RGM through removeAlgo. For example, a location time of
                    // 10000 checked at 11500 gives 1500 > 1200. A lastLocationTime of 0 (no
                    // location yet) skips this removal.
                    if (this.lastLocationTime != 0L && ServiceLocator.getClock().currentTimeMillis() - this.lastLocationTime > 1200L) {
                        this.removeAlgo(2);
                        return;
                    }

                    AmapGnssMeasurementsEvent recent = this.latestEvent();
                    // Processes only when the newest batch's UTC time is within 500 ms of the last
                    // setLocation time; otherwise the batch is skipped for type 2 without removing
                    // it.
                    if (recent != null && Math.abs(recent.unixTimeMillis - this.lastLocationTime) < 500L) {
                        this.typeTwoAlgo.process(inputType2);
                    }
                }
            } else if (this.algoMap.containsKey(1)) {
                AlgoRequest inputType1 = this.algoMap.get(1);
                if (inputType1 != null) {
                    inputType1.setMeasurementEvents(this.eventList);
                    inputType1.setLocation(this.lastLocation);
                    inputType1.setFusedLocation(this.lastFusedLocation);
                    inputType1.setLocationTime(this.lastLocationTime);
                    inputType1.setLocationTick(this.lastLocationTick);
                    inputType1.setFastMode(this.fastMode);
                    if (this.typeOneAlgo == null) {
                        this.typeOneAlgo = new AgnssSoftReporter();
                    }

                    this.typeOneAlgo.processMeasurements(inputType1);
                }
            }
        }
    }

    /**
     * 从事件列表中取出最后一个（最新的）测量事件。
     *
     * @return 最新的 GNSS 测量事件，列表为空时返回 null
     */
    private AmapGnssMeasurementsEvent latestEvent() {
        // The list is only appended to at the end, so the last index is the newest batch.
        if (this.eventList != null && this.eventList.size() != 0) {
            return this.eventList.get(this.eventList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 向算法线程发送消息。
     * 使用读锁保护 handler 引用的访问。
     *
     * @param what 消息类型（0=开始, 1=停止, 2=添加算法, 3=移除算法, 4=释放资源）
     * @param arg1 整型参数
     * @param obj  附加对象（通常为 AlgoRequest 数据对象）
     */
    private void sendMessage(int what, int arg1, Object obj) {
        this.lock.readLock().lock();

        try {
            // Messages sent before onLooperPrepared has created the handler are dropped; the
            // public entry points also return early until ready is set.
            if (this.handler != null) {
                this.handler.sendMessage(what, arg1, 0, obj);
            }
        } finally {
            this.lock.readLock().unlock();
        }

    }

    /**
     * 从算法映射中移除指定类型的算法。
     * 类型 3 时注销卫星状态回调，类型 1 时停止计时任务。
     * 如果所有算法均已移除，且配置未要求保持采集，则停止 RGM。
     *
     * @param type 要移除的算法类型
     */
    private void removeAlgo(int type) {
        this.algoMap.remove(type);
        Logger2.info("gnssalgo", "remove gnss algo type is : " + type);
        if (type == 3) {
            ServiceLocator.getLocationService().getGnssProvider().unregisterGnssStatusListener(this.satelliteCallback);
        }

        // RGM keeps running with no algorithms registered if either keep flag from ConfigConstants
        // is set.
        if (this.algoMap.size() == 0 && !ConfigConstants.keepRgmAlive && !ConfigConstants.keepRgmForCollect) {
            this.stop();
        }

        // Clearing running as well as removing the callbacks also stops a tick that is executing
        // at that moment from reposting itself.
        if (type == 1 && this.handler != null) {
            this.handler.removeCallbacks(this.tickRunnable);
            this.running = false;
        }

    }

    /**
     * 向算法映射中添加算法，并激活对应生命周期。
     * 类型 3（3DMA）算法需要在算法线程上注册卫星状态回调。
     * 类型 1 算法启动计时任务；添加类型 2 且不存在类型 0 时立即尝试分发数据。
     *
     * @param type  算法类型
     * @param input 算法输入数据对象
     */
    private void addAlgo(int type, AlgoRequest input) {
        // Starts RGM first, so data can start flowing before the algorithm is registered; start3
        // does nothing if RGM is already running.
        this.start3();
        this.algoMap.put(type, input);
        if (type == 3) {
            // The satellite listener runs on algoLooper and supplies the satellite fields that
            // isEventFresh and the 3DMA request need.
            ServiceLocator.getLocationService().getGnssProvider().registerGnssStatusListener(this.satelliteCallback, this.algoLooper);
        }
        Logger2.info("gnssalgo", "request gnss algo type is : " + type);
        // Re-adding type 1 restarts the tick sequence from zero; the earlier removeCallbacks
        // prevents two tick chains from running at once.
        if (type == 1 && this.handler != null) {
            this.tickCount = 0;
            this.running = true;
            this.handler.removeCallbacks(this.tickRunnable);
            this.handler.postDelayed(this.tickRunnable, this.fastMode ? 1000L : 5000L);
        }

        // An immediate dispatch applies only to type 2 with no type 0 registered; every other type
        // waits for the next measurement batch.
        if (!this.algoMap.containsKey(0) && type == 2) {
            this.dispatch();
        }

    }

    /**
     * Posts message 0, which MessageHandler maps to start3; calls made before init finishes are
     * ignored.
     */
    public void startRequest() {
        if (!this.ready) {
            return;
        }

        this.sendMessage(0, 0, null);
    }

    /**
     * Posts message 3 with the type in arg1, which MessageHandler passes to removeAlgo.
     */
    public void removeAlgoRequest(int type) {
        if (!this.ready) {
            return;
        }

        this.sendMessage(3, type, null);
    }

    /**
     * Posts message 2 with the type in arg1; MessageHandler drops the message if input is null.
     */
    public void addAlgoRequest(int type, AlgoRequest input) {
        if (!this.ready) {
            return;
        }

        this.sendMessage(2, type, input);
    }

    /**
     * Records the position with both wall-clock and elapsedRealtime stamps: the wall-clock time
     * drives the type 2 age checks in dispatch, and the tick drives isEventFresh.
     */
    public void setLocation(AmapLocation location) {
        this.lastLocation = location;
        this.lastLocationTime = ServiceLocator.getClock().currentTimeMillis();
        this.lastLocationTick = ServiceLocator.getClock().elapsedRealtime();
        if (this.dmaHelper != null) {
            this.dmaHelper.onLocation(location);
        }

    }

    /**
     * Does nothing unless called for the remote process with a run mode other than 12, and only
     * while not yet ready; a second call made before the looper is prepared would start another
     * looper thread.
     */
    public void init(final boolean isRemoteProcess) {
        if (isRemoteProcess) {
            if (AppConfig.getRunMode() == 12) {
                return;
            }

            if (!this.ready) {
                if (AppConfig.getRunMode() == 8) {
                    Logger2.debug("gnssalgo", "init");
                }

                (this.initTask = ServiceLocator.getLooperFactory().createLooperThread("GnssAlgoManager", 10, new InitCallback2() {
                    @Override
                    public void onLooperPrepared(InitResult looper) {
                        if (AppConfig.getRunMode() == 8) {
                            Logger2.debug("gnssalgo", "onAmapLooperPrepared, isRemoteProcess:" + isRemoteProcess + ", localCloud:" + ConfigManager2.getInstance().toString());
                        }
                        // Everything below runs on the new looper thread, and the handler,
                        // collector and detector are all bound to this looper.
                        GnssAlgoManager.this.algoLooper = looper;
                        GnssAlgoManager.this.handler = ServiceLocator.getLooperFactory().createHandler(looper, new GnssAlgoManager.MessageHandler());
                        GnssAlgoManager.this.dataCollector = new RgmDataCollector(looper);
                        GnssAlgoManager.this.measurementBuffer = new MeasurementBuffer();

                        // Each config section defaults to an empty JSONObject when absent. An
                        // exception thrown by an earlier parse skips the later ones and the 3DMA
                        // detector, but ready is still set below.
                        try {
                            ConfigConstants.parseRtkConfig(ConfigManager2.getInstance().optJson("gnssrtk", new JSONObject()));
                            ConfigConstants.parseSoftConfig(ConfigManager2.getInstance().optJson("gnsssoft", new JSONObject()));
                            ConfigConstants.parseDriftConfig(ConfigManager2.getInstance().optJson("gnssdrift", new JSONObject()));
                            ConfigConstants.parse3dmaConfig(ConfigManager2.getInstance().optJson("gnss3dma", new JSONObject()));
                            if (AppConfig.getRunMode() == 8) {
                                Logger2.debug("gnssalgo", "GnssAlgoConfig.s3dmaEnable:" + ConfigConstants.s3dmaEnable);
                            }

                            // Without the detector, dmaHelper stays null, so dispatch never takes
                            // the type 3 path and setLocation skips forwarding.
                            if (ConfigConstants.s3dmaEnable) {
                                GnssAlgoManager.this.dmaHelper = new ThreeDmaDetector(looper);
                            }
                        } catch (Exception e) {
                            Logger2.error(e);
                        }

                        GnssAlgoManager.this.ready = true;
                    }
                })).start();
            }
        }

    }

    /**
     * Posts message 1, which MessageHandler maps to stop, even while algorithms are still
     * registered.
     */
    public void stopRequest() {
        if (!this.ready) {
            return;
        }

        this.sendMessage(1, 0, null);
    }

    public void setFusedLocation(AmapLocation lastFusedLocation) {
        this.lastFusedLocation = lastFusedLocation;
        // Stamps the caller's location object with the current UTC time; a null argument throws
        // NullPointerException here.
        lastFusedLocation.setLocationUtcTime(ServiceLocator.getClock().currentTimeMillis());
        if (this.dmaHelper != null) {
            this.dmaHelper.onLocation(lastFusedLocation);
        }

    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
        // Sets the interval threshold to 90% of the tick period: 900 in fast mode, 4500 otherwise.
        ConfigConstants.intervalThreshold = (fastMode ? 1000 : 5000) * 0.9F;
    }


    /**
     * GnssAlgoManager 内部消息处理器，运行在算法线程中。
     * 处理通过 handler 发来的模块管理消息。
     */
    private final class MessageHandler implements LooperMessageCallback {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(int type, int arg1, int arg2, Object obj) {
            switch (type) {
                case 0:
                    GnssAlgoManager.this.start3();
                    break;
                case 1:
                    GnssAlgoManager.this.stop();
                    break;
                case 2:
                    // Add requests without an input object are discarded.
                    if (obj == null) {
                        return;
                    }

                    AlgoRequest algoInput = (AlgoRequest) obj;
                    GnssAlgoManager.this.addAlgo(arg1, algoInput);
                    break;
                case 3:
                    GnssAlgoManager.this.removeAlgo(arg1);
                    break;
                // Full teardown: stops RGM, unregisters the satellite listener, releases the
                // native engine, collector and buffer, then quits the looper. The handler field is
                // left set after this.
                case 4:
                    GnssAlgoManager.this.stop();
                    ServiceLocator.getLocationService().getGnssProvider().unregisterGnssStatusListener(GnssAlgoManager.this.satelliteCallback);
                    ServiceLocator.getNativeEngine().release();
                    if (GnssAlgoManager.this.dataCollector != null) {
                        GnssAlgoManager.this.dataCollector.release();
                    }

                    if (GnssAlgoManager.this.measurementBuffer != null) {
                        GnssAlgoManager.this.measurementBuffer.release();
                    }

                    if (GnssAlgoManager.this.algoLooper != null) {
                        GnssAlgoManager.this.algoLooper.quit();
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
