/*
 * Contract exposing an asset map, a raw key Set and a raw cache Map.
 */
package com.welderex.wear;

import java.util.Map;
import java.util.Set;

public interface ChartDataSource {
    KeyAgreementSpec getAssetMap();

    Set getKeys();

    Map getCache();
}
