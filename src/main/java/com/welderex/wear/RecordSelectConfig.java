/*
 * Holds one process-wide record_select string. It is read from a JSON config when the single
 * instance is first created and otherwise keeps its default.
 */
package com.welderex.wear;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class RecordSelectConfig {
    /**
     * volatile so the double-checked lock publishes a fully built instance.
     */
    private static volatile RecordSelectConfig instance;
    private JSONObject config;
    private String recordSelect = "0-1-2-3-4-5-6-500";

    public RecordSelectConfig(String configStr) {
        // Null or empty input keeps the default and leaves config null.
        if(configStr != null && !configStr.equals("")) {
            config = (JSONObject) JSONValue.parse(configStr);
            applyConfig();
        }
    }

    private void applyConfig() {
        if(config.containsKey("record_select")){
            setRecordSelect((String)config.get("record_select"));
        }
    }

    /**
     * Only the first call's string is used; later calls return that same instance and ignore their
     * argument.
     */
    public static RecordSelectConfig getInstance(String configStr) {
        if (instance == null) {
            synchronized (RecordSelectConfig.class) {
                if (instance == null) {
                    instance = new RecordSelectConfig(configStr);
                }
            }
        }
        return instance;
    }

    public String getRecordSelect() {
        return recordSelect;
    }

    public void setRecordSelect(String recordSelect) {
     this.recordSelect = recordSelect;
    }
}
