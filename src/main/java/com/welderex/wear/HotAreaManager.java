/*
 * Decides whether a location lies inside the current city's hot-area grid. The constructor builds
 * a user-scoped data file cache whose fence hook loads a grid directory into CityGridDecoder. Each
 * check passes the location to that cache first, then asks CityGridDecoder about the city code
 * from CityCodeProvider. Errors in either step are logged and swallowed.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;

import java.io.File;

public class HotAreaManager {
    private DataFileCache cache;

    public HotAreaManager(InitResult grid) {
        super();

        try {
            cache = new DataFileCache("hot_area_v1", StoragePaths.getRootPath() + "/hot_area", LocationConfig.Settings.getSourceConfig(), grid) {
                @Override
                public String getDataDir() {
                    return LocationConfig.Settings.getDataRoot() + File.separator + "v1";
                }

                @Override
                public boolean isUserScoped() {
                    return true;
                }

                @Override
                public void applyFence(File dir, AmapLocation location) {
                    if (dir != null && dir.exists()) {
                        CityGridDecoder.loadGridFile(dir);
                    }
                }
            };
        } catch (Throwable e) {
            // If construction fails, cache stays null; isInHotArea then throws inside its try,
            // logs it and returns false.
            Logger2.e("HotAreaManager", e);
        }
    }

    public boolean isInHotArea(AmapLocation location) {
        boolean result = false;
        try {
            String cityCode = CityCodeProvider.getCityCode();
            // A missing location or empty city code answers false without touching the cache.
            if (location == null || StringUtils2.isEmpty(cityCode)) {
                return false;
            }
            cache.onLocationUpdate(location);
            // Until some grid has been loaded the result stays false, even for a valid location
            // and city.
            if (CityGridDecoder.hasCityGrid()) {
                result = CityGridDecoder.isInCityGrid(cityCode, location.getLongitude(), location.getLatitude());
            }
        } catch (Throwable e) {
            Logger2.e("HotAreaManager", e);
        }
        return result;
    }
}
