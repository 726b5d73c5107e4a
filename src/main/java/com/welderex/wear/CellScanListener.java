/*
 * Callbacks for a scan: when it starts, signal changes, and the cells found.
 */
package com.welderex.wear;

import com.amap.location.support.bean.cell.AmapCell;

import java.util.List;

public interface CellScanListener {

    /**
     * Gives network and BLE signal values plus a BLE count.
     */
    void onSignalChanged(int netSignal, int bleSignal, int bleCnt);
    void onCellsScanned(List<AmapCell> list);       // 扫描到的信号单元列表
    void onScanStarted();
}
