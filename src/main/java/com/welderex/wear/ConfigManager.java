/*
 * Holds one shared AppConfig2 reference in a lazily created singleton; getInstance uses
 * double-checked locking on a volatile field so only one instance is built.
 */
package com.welderex.wear;

public class ConfigManager {

    private static volatile ConfigManager instance;

    private AppConfig2 config;

    public static ConfigManager getInstance() {
        if (instance == null){
            synchronized (ConfigManager.class){
                if (instance == null){
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public AppConfig2 getConfig() {
        return config;
    }

    public void setConfig(AppConfig2 configInfo) {
        this.config = configInfo;
    }

}
