/*
 * Keeps the latest list of cell towers and hands lists to CellUploader whenever the collect
 * setting is off. Scan results and signal-strength callbacks arrive on the handler's looper. Scan
 * results replace the cached list and its timestamp. Signal callbacks store three strengths that
 * getCellList later writes into the first main tower. getCellList refetches from the cell provider
 * when the cache is missing or older than 20 seconds. stop unregisters both listeners and drops
 * every pending handler task, including the 15-second refresh.
 */
package com.welderex.wear;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;

import java.util.List;

import org.json.JSONObject;

/**
 * 基站信息收集器。
 * <p>
 * 监听基站扫描结果与信号强度变化，缓存最新基站列表，
 * 并在 scanEnabled 为 false 时将基站列表交给 CellUploader。
 */
public class CellInfoCollector {
    /** 缓存的最新基站列表 */
    private List<AmapCell> cells;

    /** 上次获取基站的时间戳 */
    private long lastCellTime;

    /** 用于延时任务及回调线程的处理器 */
    private CacheCallback handler;

    /** 由设置项 isCollectEnabled() 同步；为 true 时不上传 */
    private boolean scanEnabled;

    /** 信号强度快照，由 onSignalChanged 回调更新 */
    private SignalStrengths signals = new SignalStrengths();

    /** 设置变更时更新 scanEnabled */
    private ActionListener stateListener = new ActionListener() {
        // Subscribes to action code 2; onAction ignores every other code.
        @Override
        public long getAction() {
            return 2;
        }

        @Override
        public void onAction(long what, JSONObject extras) {
            // Re-reads the setting from the provider instead of using extras.
            if (what == getAction()) {
                scanEnabled = ServiceLocator.getProvider().getSettings().isCollectEnabled();
            }
        }
    };

    /** 基站扫描回调 */
    private CellScanListener cellListener = new CellScanListener() {
        // Uploads only when the collect setting is false, so a true scanEnabled suppresses uploads
        // from both callbacks.
        private void upload(List<AmapCell> list) {
            if (!scanEnabled) {
                CellUploader.upload(list);
            }
        }

        @Override
        public void onScanStarted() {
        }

        @Override
        public void onCellsScanned(List<AmapCell> list) {
            // The new list goes into the shared CellCache and is uploaded. It then becomes the
            // list that getCellList serves for the next 20 seconds.
            CellCache.get().put(list);
            upload(list);
            cells = list;
            lastCellTime = ServiceLocator.getClock().now();
            // On OS version 29 and above, each scan result cancels any pending refresh and
            // schedules a new one 15000 ms later, so only one refreshTask is queued at a time.
            if (handler != null && AppConfig.getOsVersion() >= 29) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 15000);
            }
        }

        @Override
        public void onSignalChanged(int gsmSig, int cdmaSig, int lteSig) {
            signals.gsmSignal = gsmSig;
            signals.cdmaSignal = cdmaSig;
            signals.lteSignal = lteSig;
            // Uploads through getCellList, which may refetch a stale list and copies the new
            // strengths into the first main tower.
            upload(getCellList());
        }
    };

    /** 刷新基站扫描的任务（延迟15秒执行） */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Only asks the provider to rescan; the cached list and timestamp are left untouched
            // here.
            ServiceLocator.getProvider().getCellProvider().refreshCells();
        }
    };

    /** 外部传入的回调 */
    private CollectManager.CellCallback listener;

    /**
     * 构造基站信息收集器，创建处理器并保存外部回调引用。
     */
    CellInfoCollector(CollectManager.CellCallback callback, InitResult initResult) {
        // The handler's looper is the one both listeners are registered on in start, and it also
        // runs refreshTask.
        this.handler = ServiceLocator.getCacheFactory().createCache(initResult, null);
        this.listener = callback;
    }

    /**
     * 获取当前基站列表。
     * <p>
     * 若缓存的列表为空或距上次获取超过20秒，
     * 则重新获取一次并触发一次扫描刷新。
     * 第一个主基站的信号强度使用快照值覆盖。
     */
    public List<AmapCell> getCellList() {
        long now = ServiceLocator.getClock().now();
        // A non-null list younger than 20000 ms is reused. For example, lastCellTime 100000 and
        // now 125000 gives 25000 > 20000, so the list is refetched and a rescan is requested.
        if (this.cells != null) {
            if (now - this.lastCellTime <= 20000) {
                // 缓存有效
            } else {
                this.cells = ServiceLocator.getProvider().getCellProvider().fetchCells();
                this.lastCellTime = now;
                ServiceLocator.getProvider().getCellProvider().refreshCells();
                Logger2.info("cellcl", "col getCellList from this");
            }
        } else {
            // A null cache always refetches, so a provider that returns null causes a fetch on
            // every call.
            this.cells = ServiceLocator.getProvider().getCellProvider().fetchCells();
            this.lastCellTime = now;
            ServiceLocator.getProvider().getCellProvider().refreshCells();
            Logger2.info("cellcl", "col getCellList from this");
        }

        List<AmapCell> cellList = this.cells;
        // The list is stored in CellCache on every call, whether it is fresh or cached.
        CellCache.get().put(cellList);

        if (cellList != null) {
            for (AmapCell cell : cellList) {
                // Only the first tower that is non-null, marked main and not newApi is patched.
                // The break ends the loop even when that tower is none of the three types.
                if (cell == null || !cell.main || cell.newApi) {
                    continue;
                }
                if (cell instanceof AmapCellGsm) {
                    // Mutates the cached objects in place; the values stay 0 until onSignalChanged
                    // first fires.
                    cell.signalStrength = this.signals.gsmSignal;
                } else if (cell instanceof AmapCellCdma) {
                    cell.signalStrength = this.signals.cdmaSignal;
                } else if (cell instanceof AmapCellLte) {
                    cell.signalStrength = this.signals.lteSignal;
                }
                break;
            }
        }
        return cellList;
    }

    /**
     * 启动收集：同步 scanEnabled，注册设置监听与基站扫描监听。
     */
    void start() {
        // Synced before registering, so callbacks that arrive right after registration see the
        // current setting.
        this.scanEnabled = ServiceLocator.getProvider().getSettings().isCollectEnabled();
        ServiceLocator.getProvider().getSettings().registerListener(this.stateListener, this.handler.getLooper());
        ServiceLocator.getProvider().getCellProvider().registerCellListener(this.cellListener, this.handler.getLooper());
        if (this.handler != null && AppConfig.getOsVersion() >= 29) {
            this.handler.removeCallbacks(this.refreshTask);
            this.handler.postDelayed(this.refreshTask, 15000);
        }
    }

    /**
     * 停止收集：取消注册监听并清空处理器上所有待处理回调。
     */
    void stop() {
        ServiceLocator.getProvider().getCellProvider().unregisterCellListener(this.cellListener);
        ServiceLocator.getProvider().getSettings().unregisterListener(this.stateListener);
        // Passing null clears every queued runnable and message, including refreshTask, so no
        // rescan fires after stop.
        this.handler.removeCallbacksAndMessages(null);
    }

    boolean isScanEnabled() {
        return this.scanEnabled;
    }

    /**
     * 信号强度快照，由 onSignalChanged 写入，getCellList 读取。
     */
    private class SignalStrengths {
        /** GSM 信号强度 */
        int gsmSignal;
        /** CDMA 信号强度 */
        int cdmaSignal;
        /** LTE 信号强度 */
        int lteSignal;
    }
}
