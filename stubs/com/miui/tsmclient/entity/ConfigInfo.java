// Stand-in for the card SDK's config info (com.miui.tsmclient.entity): config contents the card service sends, by key.
package com.miui.tsmclient.entity;

import java.util.HashMap;
import java.util.Map;

public class ConfigInfo {
    private final Map<String, String> mContents = new HashMap<>();

    public void putContent(String configKey, String content) {
        mContents.put(configKey, content);
    }

    public String getContentByConfigKey(String configKey) {
        return mContents.get(configKey);
    }
}
