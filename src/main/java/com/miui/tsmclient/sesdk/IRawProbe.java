/*
 * Raw probe of one Mifare Classic sector and block with a given key type, bracketed by optional
 * hooks that only log by default.
 */
package com.miui.tsmclient.sesdk;

import com.miui.tsmclient.util.LogUtils;

import java.io.IOException;

public interface IRawProbe {

    String probe(MifareClassicTag mifareClassicTag, int sector, int block, int keyType) throws IOException;

    default void beforeProbe() {
        LogUtils.d("IRawProbe beforeProbe");
    }

    default void afterProbe() {
        LogUtils.d("IRawProbe afterProbe");
    }
}
