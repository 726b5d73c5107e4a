package com.miui.tsmclient.entity;

import com.miui.tsmclient.sesdk.Sector;

import java.util.ArrayList;
import java.util.List;

/**
 * A MIFARE Classic tag that a door card is copied from: its uid and the sectors read from it.
 */
public class MifareTag {
    /** A MIFARE Classic 1K tag has 16 sectors. */
    private static final int SECTORS_1K = 16;

    private String mUid;
    private List<Sector> mSectors = new ArrayList<>();

    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * The keys verified over all sectors; a sector whose count was never set adds none.
     */
    public int getKnownKeyCount() {
        int count = 0;
        for (Sector sector : mSectors) {
            count += Math.max(0, sector.getCountOfVerifiedKey());
        }
        return count;
    }

    public boolean isLessThan1k() {
        return mSectors.size() <= SECTORS_1K;
    }

    public boolean hasEncryptionSector() {
        for (Sector sector : mSectors) {
            if (sector.isEncrypted()) {
                return true;
            }
        }
        return false;
    }
}
