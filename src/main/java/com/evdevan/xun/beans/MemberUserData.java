/*
 * Adds a family id and a selection flag to UserData through plain accessors; a new instance starts
 * unselected with no family id.
 */
package com.evdevan.xun.beans;

public class MemberUserData extends UserData{

    private boolean isSelect = false;
    private String familyId;

    public String getFamilyId() {
        return familyId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
