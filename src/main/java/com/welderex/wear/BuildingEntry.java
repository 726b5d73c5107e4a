package com.welderex.wear;

/**
 * The building-assistant test's counts for one recorded group (named by its watch EID): the points it
 * has, the building queries made, answered, finding a building, and moving the point onto one.
 */
public class BuildingEntry {
    private final String eid;
    private int pointCount;
    private int queryCount;
    private int querySuccessCount;
    private int buildingFoundCount;
    private int positionAdjustedCount;

    public BuildingEntry(String eid) {
        this.eid = eid;
    }

    public String getEid() {
        return eid;
    }

    /** The group's name, its EID. */
    public String getName() {
        return eid;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void recordQuery() {
        queryCount++;
    }

    public void recordQuerySuccess() {
        querySuccessCount++;
    }

    public void recordBuildingFound() {
        buildingFoundCount++;
    }

    public void recordPositionAdjusted() {
        positionAdjustedCount++;
    }

    /** One block of the exported statistics file. */
    public String toStatisticsText() {
        return "eid: " + eid + "\n"
                + "points: " + pointCount + "\n"
                + "queries: " + queryCount + "\n"
                + "queries answered: " + querySuccessCount + "\n"
                + "buildings found: " + buildingFoundCount + "\n"
                + "positions adjusted: " + positionAdjustedCount + "\n\n";
    }
}
