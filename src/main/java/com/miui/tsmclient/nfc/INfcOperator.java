/*
 * Abstracts NFC controller operations: chip and firmware identity, secure-element routing, listen
 * and poll technology masks, and raw config strings. The custom RF config methods default to
 * throwing UnSupportedException, and getFeatureVersion defaults to 0, so an implementation
 * overrides only what its chip supports. NfcOperationBaseImpl is one implementation.
 */
package com.miui.tsmclient.nfc;

import com.miui.tsmclientsdk.UnSupportedException;

import java.io.IOException;

public interface INfcOperator {
    String getChipName();

    byte[] getNfccDieid();

    String getSignedSpiPk();

    int getVersion();

    byte[] getFwVersion();

    /**
     * Returns 0 unless overridden, so callers should read 0 as no known version.
     */
    default int getFeatureVersion(String feature) {
        return 0;
    }

    boolean isRoutingESE();

    int getEseRouting();

    void setEseRouting(int route);

    void setListenTechMask(int pollTechMask, int listenTechMask) throws IOException;

    int setConfig(String config);

    default boolean setCustomRFConfig(String config) throws UnSupportedException {
        throw new UnSupportedException();
    }

    default int getCustomRFConfig() throws UnSupportedException {
        throw new UnSupportedException();
    }

    default boolean setCustomRFConfig(String feature, int version) throws UnSupportedException {
        throw new UnSupportedException();
    }

    default void saveCustomRFConfigResult(String rfConfig, int state) throws UnSupportedException {
        throw new UnSupportedException();
    }

    /**
     * May throw UnSupportedException; NfcOperationBaseImpl always does.
     */
    int getDiscoveryTech(int pollTech) throws UnSupportedException;
}
