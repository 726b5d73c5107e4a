package com.welderex.wear;

import com.evdevan.xun.BralalorApp;

/**
 * The health data service addresses (heart rate, oxygen, pressure, sight, emotion, brain and the
 * health summary), under the names the view models read. They hang off the cloud server that
 * NetConfig holds (the hsdata service), read when this class is first used.
 */
public class ApiConfig {
    private static final String HS_DATA = NetConfig.getHsDataDomain(BralalorApp.getInstance());

    public static final String HEALTHY_DATA_URL = HS_DATA + "/V2/hcxl/healthyData";
    public static final String HEALTH_DATA_URL = HEALTHY_DATA_URL;
    public static final String healthyDataServer = HEALTHY_DATA_URL;
    public static final String healthDataUrl = HEALTHY_DATA_URL;
    public static final String STRESS = HEALTHY_DATA_URL;
    public static final String SNAPSHOT_URL = HS_DATA + "/V2/hcxl/snapshotData";
    public static final String ANNULAR_DATA_URL = HS_DATA + "/V2/hcxl/annularData";
}
