/*
 * Computes an offline network position from two sources: a file lookup keyed by cell identifiers
 * and a Wi-Fi lookup that receives the file result as an exclusion point. resolve prefers the
 * Wi-Fi result, stores both results back on the input objects, reports counter codes through
 * LogRouter, and tags the chosen location.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocationNetwork;

class NetworkLocationResolver {

    /**
     * Skipped when the Wi-Fi list is empty. The native response is expected to be
     * "longitude,latitude,accuracy", and any parse error, a short response or a thrown native
     * exception is caught and yields null.
     */
    private static AmapLocationNetwork queryNetworkLocation(AmapLocationNetwork cachedExclusion, WifiScanInfo wifiInfo, int signalStrengthThreshold, int requestSource) {
        AmapLocationNetwork location = null;
        if (wifiInfo.wifiList.length() > 0) {
            String wifiString = wifiInfo.wifiList.toString();
            // A non-null cached location is passed as "longitude,latitude" so the native query can
            // take it into account; with no file result it is null.
            String exclusion = cachedExclusion == null ? null : cachedExclusion.getLongitude() + "," + cachedExclusion.getLatitude();
            try {
                String response = ServiceLocator.getNativeEngine().queryWifiLocation(wifiString, wifiInfo.wifiCount, signalStrengthThreshold, exclusion, requestSource);
                if (response != null) {
                    String[] parts = response.split(",");
                    AmapLocationNetwork parsed = new AmapLocationNetwork();
                    parsed.setLocationUtcTime(ServiceLocator.getClock().currentTimeMillis());
                    parsed.setCoord(String.valueOf(0));
                    parsed.setCacheType("wifioff");
                    parsed.setLongitude(Double.parseDouble(parts[0]));
                    parsed.setLatitude(Double.parseDouble(parts[1]));
                    parsed.setAccuracy(Integer.parseInt(parts[2]));
                    location = parsed;
                }
            } catch (Throwable e) {
                Logger2.error(e);
            }
        }

        return location;
    }

    /**
     * Queries only when the info is marked available and its quality exceeds 60, so 60 itself does
     * not qualify.
     */
    private static AmapLocationNetwork readCachedLocation(CellScanInfo cachedWifiInfo) {
        AmapLocationNetwork location = null;
        if (cachedWifiInfo.available && cachedWifiInfo.quality > 60) {
            try {
                String response = ServiceLocator.getNativeEngine().queryFileLocation(cachedWifiInfo.primaryId, cachedWifiInfo.secondaryId, cachedWifiInfo.requestSource);
                if (response != null) {
                    String[] parts = response.split(",");
                    AmapLocationNetwork parsed = new AmapLocationNetwork();
                    parsed.setLocationUtcTime(ServiceLocator.getClock().currentTimeMillis());
                    parsed.setCoord(String.valueOf(0));
                    parsed.setCacheType("file");
                    parsed.setLongitude(Double.parseDouble(parts[0]));
                    parsed.setLatitude(Double.parseDouble(parts[1]));
                    parsed.setAccuracy(Integer.parseInt(parts[2]));
                    location = parsed;
                }
            } catch (Throwable e) {
                Logger2.error(e);
            }
        }

        return location;
    }

    /**
     * The file lookup runs first because its result feeds the Wi-Fi query. For example, when both
     * lookups succeed the Wi-Fi position is returned, and when the Wi-Fi one fails the file
     * position is returned.
     */
    static AmapLocationNetwork resolve(CellScanInfo cachedLocation, WifiScanInfo wifiInfo, int signalStrengthThreshold) {
        AmapLocationNetwork cachedExclusion = readCachedLocation(cachedLocation);
        AmapLocationNetwork networkLocation = queryNetworkLocation(cachedExclusion, wifiInfo, signalStrengthThreshold, cachedLocation.requestSource);
        // Written before the counter checks below, so they see this call's results rather than
        // older ones.
        cachedLocation.fileLocation = cachedExclusion;
        wifiInfo.offlineLocation = networkLocation;
        AmapLocationNetwork finalLocation = networkLocation != null ? networkLocation : cachedExclusion;
        if (!StringUtils2.isEmpty(cachedLocation.cellKey)) {
            LogRouter.setLevel(100501);
            if (cachedLocation.available) {
                LogRouter.setLevel(100503);
                if (cachedLocation.fileLocation != null) {
                    LogRouter.setLevel(100505);
                }
            }
        }

        // When wifiCount is at least signalStrengthThreshold, code 100504 is reported; otherwise
        // 100514 is. 100506 is added only when the Wi-Fi lookup produced a position.
        if (wifiInfo.scanCount > 0) {
            LogRouter.setLevel(100502);
            if (wifiInfo.wifiCount > 0) {
                if (wifiInfo.wifiCount >= signalStrengthThreshold) {
                    LogRouter.setLevel(100504);
                } else {
                    LogRouter.setLevel(100514);
                }

                if (wifiInfo.offlineLocation != null) {
                    LogRouter.setLevel(100506);
                }
            }
        }

        if (finalLocation != null) {
            // Only the returned object is tagged; the copy stored on the other input keeps its own
            // fields.
            finalLocation.setRetype("1");
        }

        return finalLocation;
    }
}
