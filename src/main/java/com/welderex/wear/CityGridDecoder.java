/*
 * Loads one city grid from a four-line text file into a static field and answers whether a
 * coordinate in a named city falls inside it. isInCityGrid returns false until loadGridFile
 * succeeds. A later successful load replaces the grid, while a failed load leaves any earlier grid
 * in place.
 */
package com.welderex.wear;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityGridDecoder {
    /**
     * Shared by all callers; stays null until a load succeeds.
     */
    private static CityGrid cityGrid = null;

    // Decodes base64 data into a set of 4-byte cell numbers
    private static Set<Integer> parseCellSet(String str) {
        byte[] bytes = Base64.decode(str, 0);

        // Trailing bytes beyond a multiple of four are dropped, so 10 bytes yield two cells;
        // repeated values collapse into one set entry.
        int cellNum = bytes.length / 4;
        Set<Integer> cellSet = new HashSet<>(cellNum);
        for (int i = 0; i < cellNum; i ++) {
            int v = ByteUtils.readInt(bytes, i * 4);
            cellSet.add(v);
        }
        return cellSet;
    }

    public static boolean hasCityGrid() {
        return cityGrid != null;
    }
    
    public static boolean loadGridFile(File file) {
        try {
            List<String> listConfig = FileHelper.readLines(file);
            // Expected lines are grid step, city code, start cell as "x,y", then the base64 cell
            // set; any further lines are ignored.
            if (listConfig.size() < 4) {
                return false;
            }
            int gridStep = Integer.parseInt(listConfig.get(0));
            String gridCode = listConfig.get(1);
            String startCellNo = listConfig.get(2);
            String cellSetStr = listConfig.get(3);

            if (gridStep <= 0 || StringUtils2.isEmpty(gridCode)
                    || StringUtils2.isEmpty(startCellNo)
                    || StringUtils2.isEmpty(cellSetStr))
                return false;
            String[] arrayNo = startCellNo.split(",");
            if (arrayNo.length != 2) {
                return false;
            }
            int startCellX = Integer.parseInt(arrayNo[0]);
            int startCellY = Integer.parseInt(arrayNo[1]);

            Set<Integer> smallCells = parseCellSet(cellSetStr);
            if (smallCells.size() == 0) {
                return false;
            }
            cityGrid = new CityGrid(gridCode, gridStep, startCellX, startCellY, smallCells);
            return true;
        } catch (Exception ex) {
            Logger2.e("CityGridDataDecode", ex);
        }
        return false;
    }

    public static boolean isInCityGrid(String cityCode, double lat, double lon) {
        if (cityGrid == null) {
            return false;
        }
        // The city code must equal the loaded grid's code exactly before any coordinate check
        // runs.
        if (! cityGrid.getCityCode().equals(cityCode)) {
            return false;
        }
        return cityGrid.contains(lat, lon);
    }
}
