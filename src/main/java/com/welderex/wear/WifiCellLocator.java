/*
 * Serializes one location query into a byte array through the builder inherited from
 * RequestBuilder3. The query holds a GPS fix, which is required, plus cell and Wi-Fi scans when
 * present. buildLocationRequest resets the builder, writes each child record first and keeps its
 * offset, then opens a LocationRequest table and attaches those offsets, so every child must be
 * written before start. Before encoding, the age of each cell and the freshness of each Wi-Fi
 * entry are refreshed in place from ScanAgeTracker. When the "newapicol" config flag is set, LTE
 * and NR signal readings are clamped and packed into one int; otherwise the raw asu level is sent.
 */
package com.welderex.wear;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.Iterator;
import java.util.List;

public class WifiCellLocator extends RequestBuilder3 {

    /**
     * Loaded from config on first use and then kept for the life of the process, so later config
     * changes are not seen.
     */
    private static Boolean newApiEnabled = null;

    public WifiCellLocator() {
        super(2048);
    }

    /**
     * Clamps each reading and shifts it to start at 1, so no byte is ever 0 and each value fits in
     * 8 bits. The ranges are rsrq 1..243, sinr 1..126 and asu 1..100, where the lowest and highest
     * codes mark out-of-range input. Example: rsrq -10, sinr 5, asu 30 become 132, 30 and 32,
     * which pack to 8658464.
     */
    private static int packCellSignal(int rsrq, int sinr, int asu) {
        if(newApiEnabled == null) {
            newApiEnabled = ConfigManager2.getInstance().getBoolean("newapicol", false);
        }
        if(!newApiEnabled) return asu;
        if(rsrq < -140) {
            rsrq = -141;
        } else if(rsrq > 100) {
            rsrq = 101;
        }
        rsrq = rsrq + 142;
        if(sinr < -23) {
            sinr = -24;
        } else if(sinr > 100) {
            sinr = 101;
        }
        sinr = sinr + 25;
        if(asu < 0) {
            asu = -1;
        } else if(asu > 97) {
            asu = 98;
        }
        asu = asu + 2;
        return rsrq << 16 | sinr << 8 | asu;
    }

    /**
     * Same scheme with four bytes: rsrp 1..100, rsrq 1..50, rssnr 1..73 and asu 1..102. The top
     * byte stays below 128, so the packed int is never negative. Example: rsrp -95, rsrq -10,
     * rssnr 12, asu 45 become 47, 36, 44 and 47, which pack to 0x2F242C2F.
     */
    private static int packLteSignal(int rsrp, int rsrq, int rssnr, int asu) {
        if(newApiEnabled == null) {
            newApiEnabled = ConfigManager2.getInstance().getBoolean("newapicol", false);
        }
        if(!newApiEnabled) return asu;
        if(rsrp < -140) {
            rsrp = -141;
        } else if(rsrp > -43) {
            rsrp = -42;
        }
        rsrp = rsrp + 142;
        if(rsrq < -44) {
            rsrq = -45;
        } else if(rsrq > 3) {
            rsrq = 4;
        }
        rsrq = rsrq + 46;
        if(rssnr < -30) {
            rssnr = -31;
        } else if(rssnr > 40) {
            rssnr = 41;
        }
        rssnr = rssnr + 32;
        if(asu < 0) {
            asu = -1;
        } else if(asu > 99) {
            asu = 100;
        }
        asu = asu + 2;
        return rsrp << 24 | rsrq << 16 | rssnr << 8 | asu;
    }


    public byte[] buildLocationRequest(AmapLocation aMapLocation, CellCollector.CellSnapshot cellPackage, long deviceMac, List<AmapWifi> wifis) {
        // The builder is reused across requests, so it must be reset before writing.
        reset();
        try {
            // A null location makes locateGps throw, and the catch below turns that into a null
            // result.
            int base = locateGps(aMapLocation);
            int cell = -1;
            // The cell and Wi-Fi offsets stay -1 when the data is absent or a cell type is
            // unknown. Only positive offsets are attached below, so a request may carry GPS alone.
            if(cellPackage != null && cellPackage.cells != null && cellPackage.cells.size() > 0) {
                cell = locateCells(cellPackage);
            }
            int wifi = -1;
            if(wifis != null && wifis.size() > 0) {
                wifi = locateWifi(deviceMac, wifis);
            }
            LocationRequest.start(builder);
            LocationRequest.addGps(builder, base);
            if(cell > 0) {
                LocationRequest.addCell(builder, cell);
            }
            if(wifi > 0) {
                LocationRequest.addWifi(builder, wifi);
            }
            int end = LocationRequest.end(builder);
            // The table must be finished before the bytes are read out.
            builder.finish(end);
            return builder.toByteArray();
        } catch (Throwable e) {
            Logger2.e("fpsbld", e);
            return null;
        }
    }

    /**
     * Returns the WifiList offset, or -1 for an empty list.
     */
    private int locateWifi(long deviceMac, List<AmapWifi> wifis) {
        // Refreshes freshness in place on the caller's objects before they are encoded.
        updateWifiFreshness(wifis);
        int index = wifis.size();
        int current = -1;
        if(index > 0) {
            int[] wifiOffsets = new int[index];
            for(int i = 0; i < index; ++i) {
                AmapWifi wifi = wifis.get(i);
                int ssidIndex = builder.addString(wifi.ssid);
                long ssidMac = wifi.mac;
                // Example: when both the entry and deviceMac are 0xA1B2C3D4E5F6, the entry is
                // flagged connected; an entry whose mac is -1 never matches.
                boolean connected = ssidMac == deviceMac && ssidMac != -1L;
                // rssi and frequency are narrowed to short.
                wifiOffsets[i] = WifiRecord.create(builder, connected, ssidMac, (short) wifi.rssi, ssidIndex, wifi.freshness, (short) wifi.frequency);
            }
            current = WifiList.createRecordsVector(builder, wifiOffsets);
            int ssidCodeIndex = WifiList.create(builder, current);
            current = ssidCodeIndex;
        }
        return current;
    }

    /**
     * Coordinates become fixed-point integers in millionths of a degree. For example, 116.397128
     * becomes 116397128, and further digits are truncated toward zero.
     */
    private int locateGps(AmapLocation gpsLocation) {
        long utcTime = gpsLocation.getLocationUtcTime();
        long locationUtcTime = gpsLocation.getLocationUtcTime();
        int index = (int)(gpsLocation.getLongitude() * 1000000.0D);
        int current = (int)(gpsLocation.getLatitude() * 1000000.0D);
        // Whole degrees of latitude, cut toward zero.
        int intValue = (int)gpsLocation.getLatitude();
        int accuracy = (int)gpsLocation.getAccuracy();
        int speed = (int)gpsLocation.getSpeed();
        short bearing = (short)((int)gpsLocation.getBearing());
        // Defaults to 0 when the location lacks the attribute.
        byte satelliteCount = (byte)gpsLocation.getOptAttrInt("satelliteCount", 0);
        int code = GpsRecord.create(builder, locationUtcTime, utcTime, index, current, intValue, accuracy, speed, bearing, satelliteCount);
        return code;
    }

    /**
     * Cell type codes are GSM 1, CDMA 2, LTE 3, WCDMA 4 and NR 5. historyCells must be non-null,
     * because its size is read without a check.
     */
    private int locateCells(CellCollector.CellSnapshot cellInfo) {
        updateCellAges(cellInfo.cells);

        int cellSize = cellInfo.cells.size();
        int[] cellOffsets = new int[cellSize];

        for(int index = 0; index < cellSize; ++index) {
            AmapCell cell = cellInfo.cells.get(index);
            int cellOffset;
            int cellType;
            if(cell instanceof AmapCellGsm) {
                AmapCellGsm gsm = (AmapCellGsm)cell;
                // GSM and CDMA choose a short or full record from each cell's newApi flag.
                if(!gsm.newApi) {
                    cellOffset = GsmCellRecord.createLegacy(this.builder, gsm.lac, gsm.cid, gsm.signalStrength, gsm.psc);
                } else {
                    cellOffset = GsmCellRecord.createFull(this.builder, gsm.getMccInt(), gsm.getMncInt(), gsm.lac, gsm.cid, gsm.signalStrength, gsm.arfcn, gsm.bsic, gsm.asuLevel, gsm.psc, gsm.timingAdvance);
                }
                cellType = 1;
            } else if(cell instanceof AmapCellLte) {
                AmapCellLte lte = (AmapCellLte)cell;
                int signal = packLteSignal(lte.rsrp, lte.rsrq, lte.rssnr, lte.asuLevel);
                cellOffset = LteCellRecord.create(this.builder, lte.getMccInt(), lte.getMncInt(), lte.tac, lte.ci, lte.pci, lte.signalStrength, lte.earfcn, signal, lte.timingAdvance);
                cellType = 3;
            } else if(cell instanceof AmapCellCdma) {
                AmapCellCdma cdmaInfo = (AmapCellCdma)cell;
                if(!cdmaInfo.newApi) {
                    cellOffset = FrameEncoder.createLegacy(this.builder, cdmaInfo.sid, cdmaInfo.nid, cdmaInfo.bid, cdmaInfo.latitude, cdmaInfo.longitude, cdmaInfo.signalStrength);
                } else {
                    cellOffset = FrameEncoder.createFull(this.builder, cdmaInfo.sid, cdmaInfo.nid, cdmaInfo.bid, cdmaInfo.latitude, cdmaInfo.longitude, cdmaInfo.signalStrength, cdmaInfo.asuLevel);
                }
                cellType = 2;
            } else if(cell instanceof AmapCellWcdma) {
                AmapCellWcdma wcdmaInfo = (AmapCellWcdma)cell;
                cellOffset = WcdmaCellRecord.create(this.builder, wcdmaInfo.getMccInt(), wcdmaInfo.getMncInt(), wcdmaInfo.lac, wcdmaInfo.cid, wcdmaInfo.psc, wcdmaInfo.signalStrength, wcdmaInfo.uarfcn, wcdmaInfo.asuLevel);
                cellType = 4;
            } else if(cell instanceof AmapCellNr) {
                AmapCellNr nr = (AmapCellNr)cell;
                int signal = packCellSignal(nr.ssRsrq, nr.ssSinr, nr.asuLevel);
                cellOffset = FrameWriter.writeFrame(this.builder, nr.getMccInt(), nr.getMncInt(), nr.tac, nr.pci, nr.nci, nr.signalStrength, signal, nr.nrarfcn);
                cellType = 5;
            } else {
                cellType = 0;
                cellOffset = -1;
            }

            // One cell of an unknown type aborts the whole cell section, and -1 tells the caller
            // to omit it.
            if(cellOffset == -1) {
                return -1;
            }

            byte main = (byte) (cell.main ? 1 : 0);
            byte newApi = (byte) (cell.newApi ? 1 : 0);
            // The age is narrowed to short and the type code to byte.
            cellOffsets[index] = CellRecord.create(this.builder, main, newApi, (short)cell.age, (byte)cellType, cellOffset);
        }

        int operatorOffset = this.builder.addString(cellInfo.networkOperator);
        int cellsVector = CellInfoRecord.createCellsVector(this.builder, cellOffsets);
        int[] historyOffsets = new int[cellInfo.historyCells.size()];

        for(int index = 0; index < historyOffsets.length; ++index) {
            int historyOffset;
            int historyType;
            AmapCell cell = cellInfo.historyCells.get(index);
            // Age in seconds since the last update. Example: 40000 s is out of the short range,
            // and so is a negative age when the clock is behind, so both become 32767.
            long age = (UtcClock.getInstance().currentUtcMillis() - cell.lastUpdateUtcMills) / 1000L;
            // ages out of the short range count as the maximum
            if(age > 32767L || age < 0L) {
                age = 32767L;
            }

            // GSM, LTE and WCDMA share history tag 1 with an area and an id, CDMA uses 2 with sid,
            // nid and bid, and NR uses 3.
            if(cell instanceof AmapCellGsm) {
                AmapCellGsm gsm = (AmapCellGsm)cell;
                historyType = 1;
                historyOffset = HistoryCellRecord.create(this.builder, (byte) 1, gsm.lac, gsm.cid, (short)((int)age));
            } else if(cell instanceof AmapCellLte) {
                AmapCellLte lte = (AmapCellLte)cell;
                historyOffset = HistoryCellRecord.create(this.builder, (byte) 1, lte.tac, lte.ci, (short)((int)age));
                historyType = 1;
            } else if(cell instanceof AmapCellCdma) {
                AmapCellCdma cdma = (AmapCellCdma)cell;
                historyOffset = BinaryTableBuilder.createTable(this.builder, (byte) 2, cdma.sid, cdma.nid, cdma.bid, (short)((int)age));
                historyType = 2;
            } else if(cell instanceof AmapCellWcdma) {
                AmapCellWcdma wcdma = (AmapCellWcdma)cell;
                historyType = 1;
                historyOffset = HistoryCellRecord.create(this.builder, (byte) 1, wcdma.lac, wcdma.cid, (short)((int)age));
            } else if(cell instanceof AmapCellNr) {
                AmapCellNr nr = (AmapCellNr)cell;
                historyOffset = NrHistoryCellRecord.create(this.builder, (byte) 3, nr.tac, nr.nci, (short)((int)age));
                historyType = 3;
            } else {
                // Unlike a current cell, a history cell of unknown type is still written, with
                // offset 0 and type 0.
                historyOffset = 0;
                historyType = 0;
            }

            historyOffsets[index] = PacketWriter.encodeFrame(this.builder, (byte)historyType, historyOffset);
        }

        int historyVector = CellInfoRecord.createHistoryVector(this.builder, historyOffsets);
        return CellInfoRecord.create(this.builder, operatorOffset, cellInfo.networkType, cellsVector, historyVector);
    }

    /**
     * Overwrites each entry's freshness with the value tracked for its mac.
     */
    private void updateWifiFreshness(List<AmapWifi> wifis) {
        Iterator iterator = wifis.iterator();

        while(iterator.hasNext()) {
            AmapWifi wifi = (AmapWifi)iterator.next();
            wifi.freshness = ScanAgeTracker.getWifiFreshness(wifi.mac);
        }

    }

    /**
     * Keys each cell by area and id (GSM and WCDMA lac/cid, LTE tac/ci, CDMA nid/bid, NR tac/nci)
     * and overwrites its age in place. Cells of other types keep their existing age.
     */
    private void updateCellAges(List<AmapCell> cellList) {
        if(cellList == null || cellList.size() == 0) {
            return;
        }

        Iterator iterator = cellList.iterator();

        while(iterator.hasNext()) {
            AmapCell amapCell = (AmapCell)iterator.next();
            int key;
            if(amapCell instanceof AmapCellGsm) {
                AmapCellGsm gsm = (AmapCellGsm)amapCell;
                key = ScanAgeTracker.cellKey(gsm.lac, gsm.cid);
                amapCell.age = ScanAgeTracker.getCellAge(key);
            } else if(amapCell instanceof AmapCellLte) {
                AmapCellLte lte = (AmapCellLte)amapCell;
                key = ScanAgeTracker.cellKey(lte.tac, lte.ci);
                amapCell.age = ScanAgeTracker.getCellAge(key);
            } else if(amapCell instanceof AmapCellWcdma) {
                AmapCellWcdma wcdma = (AmapCellWcdma)amapCell;
                key = ScanAgeTracker.cellKey(wcdma.lac, wcdma.cid);
                amapCell.age = ScanAgeTracker.getCellAge(key);
            } else if(amapCell instanceof AmapCellCdma) {
                AmapCellCdma cdma = (AmapCellCdma)amapCell;
                key = ScanAgeTracker.cellKey(cdma.nid, cdma.bid);
                amapCell.age = ScanAgeTracker.getCellAge(key);
            } else if(amapCell instanceof AmapCellNr) {
                AmapCellNr nr = (AmapCellNr)amapCell;
                // nci is narrowed to int to form the key.
                key = ScanAgeTracker.cellKey(nr.tac, (int)nr.nci);
                amapCell.age = ScanAgeTracker.getCellAge(key);
            }
        }

    }
}
