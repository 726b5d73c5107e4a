package com.miui.tsmclient.sesdk;

import java.util.List;

/**
 * A MIFARE Classic door card as read off a tag: its uid and sectors (keys and content), in the
 * field names Gson writes and reads.
 */
public class MifareClassicTag {
    private String mUid;
    private List<Sector> mSectors;
}
