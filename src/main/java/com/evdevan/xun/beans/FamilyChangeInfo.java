package com.evdevan.xun.beans;

/**
 * A change in a family a warning tells of: the family and the member it concerns.
 */
public class FamilyChangeInfo {
    private String familyId;
    private String eid;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
