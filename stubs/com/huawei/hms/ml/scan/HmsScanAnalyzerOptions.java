// Stand-in for the Huawei scan kit (com.huawei.hms.ml.scan): which formats a bitmap decode looks for.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /** Bit mask of HmsScanBase types; 8191 (all bits) means every format. */
    public final int scanTypes;
    public final boolean photoMode;

    HmsScanAnalyzerOptions(int scanTypes, boolean photoMode) {
        this.scanTypes = scanTypes;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int scanTypes = 8191;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... more) {
            scanTypes = type;
            for (int t : more) {
                scanTypes |= t;
            }
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes, photoMode);
        }
    }
}
