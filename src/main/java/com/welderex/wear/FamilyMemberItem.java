package com.welderex.wear;

/**
 * A family (one watch's circle) in the group chat creation list: the watch's name, eid and type,
 * the family id, and whether the watch takes group chats.
 */
public class FamilyMemberItem {
    private final String name;
    private final String familyId;
    private final String watchEid;
    private final String deviceType;
    private final boolean selectable;

    public FamilyMemberItem(String name, String familyId, String watchEid, String deviceType, boolean selectable) {
        this.name = name;
        this.familyId = familyId;
        this.watchEid = watchEid;
        this.deviceType = deviceType;
        this.selectable = selectable;
    }

    /** A family is told apart by its family id. */
    public String getId() {
        return familyId;
    }

    public String getName() {
        return name;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getWatchEid() {
        return watchEid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
