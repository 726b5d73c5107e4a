package com.welderex.wear;

import java.util.Arrays;

/**
 * The indoor map of the building a map shows: its floors, and the floor on view.
 */
public class IndoorMapInfo {
    public String buildingId;
    public String curFloor;
    public String[] floors;
    /** Floor ids and names, in the order the floor list shows them. */
    public String[] floorIds;
    public String[] floorNames;
    public String floorId;
    public String floorName;

    @Override
    public String toString() {
        return "IndoorMapInfo{buildingId=" + buildingId + ", curFloor=" + curFloor
                + ", floorId=" + floorId + ", floorName=" + floorName
                + ", floorIds=" + Arrays.toString(floorIds) + ", floorNames=" + Arrays.toString(floorNames) + "}";
    }
}
