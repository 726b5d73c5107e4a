package com.evdevan.xun.beans;

import java.util.ArrayList;

/**
 * A family group as the cloud sends it: its id, its admin, the watches in it and the people in it.
 */
public class FamilyData {
    private String familyId;
    private String familyName;
    private String adminEId;
    private ArrayList<WatchData> watchlist = new ArrayList<>();
    public ArrayList<MemberUserData> memberList = new ArrayList<>();
    private ArrayList<WatchData> penList = new ArrayList<>();

    public String getFamilyId() {
        return familyId;
    }

    public String getGid() {
        return getFamilyId();
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAdminEId() {
        return adminEId;
    }

    public void setAdminEId(String adminEId) {
        this.adminEId = adminEId;
    }

    public ArrayList<WatchData> getWatchlist() {
        return watchlist;
    }

    public ArrayList<WatchData> getWatchList() {
        return watchlist;
    }

    public ArrayList<WatchData> getWatches() {
        return watchlist;
    }

    public void setWatchlist(ArrayList<WatchData> watchlist) {
        this.watchlist = watchlist;
    }

    public ArrayList<MemberUserData> getMemberList() {
        return memberList;
    }

    public ArrayList<MemberUserData> getMembers() {
        return memberList;
    }

    public void setMemberList(ArrayList<MemberUserData> memberList) {
        this.memberList = memberList;
    }

    public ArrayList<WatchData> getPenList() {
        return penList;
    }
}
