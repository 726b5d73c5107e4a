/*
 * Fetches ConfigRules by GET from a caller-supplied URL via Gson; setPersistence is called at
 * construction.
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.net.request.GsonRequest;
import com.tsmclient.smartcard.model.ConfigRules;

public class ConfigRulesRequest extends GsonRequest<ConfigRules> {
    public ConfigRulesRequest(String url) {
        super("GET", url, ConfigRules.class);
        setPersistence();
    }
}
