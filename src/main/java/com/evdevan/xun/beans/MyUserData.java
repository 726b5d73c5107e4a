package com.evdevan.xun.beans;

import com.evdevan.xun.BralalorApp;
import com.miui.zeus.landingpage.sdk.PenData;
import com.welderex.wear.GroupChatBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The logged-in user: the families the cloud reported (20092), the watches in them, the watch in
 * focus, the group chats and the phone's own location. Lookups search the families' watches and
 * members.
 */
public class MyUserData extends UserData {
    private ArrayList<FamilyData> familyList = new ArrayList<>();
    private ArrayList<WatchData> watchList = new ArrayList<>();
    private ArrayList<PenData> penList = new ArrayList<>();
    private ArrayList<GroupChatBean> groupChatList = new ArrayList<>();
    private WatchData focusWatch;
    private PenData focusPen;
    private LocationData location;
    private LocationData lastLocation;
    private String headImageKey;

    public ArrayList<FamilyData> getFamilyList() {
        return familyList;
    }

    public ArrayList<FamilyData> getFamilyGroups() {
        return familyList;
    }

    public void setFamilyList(ArrayList<FamilyData> familyList) {
        this.familyList = familyList;
    }

    public ArrayList<WatchData> getWatchList() {
        return watchList;
    }

    /**
     * Takes the list over; the focus moves to the same watch in the new list, or to its first
     * watch when the old focus is gone.
     */
    public void setWatchList(ArrayList<WatchData> watchList) {
        this.watchList = watchList;
        String focusEid = focusWatch != null ? focusWatch.getEid() : null;
        focusWatch = null;
        if (watchList != null) {
            for (WatchData watch : watchList) {
                if (watch.getEid() != null && watch.getEid().equals(focusEid)) {
                    focusWatch = watch;
                }
            }
            if (focusWatch == null && !watchList.isEmpty()) {
                focusWatch = watchList.get(0);
            }
        }
    }

    public WatchData getFocusWatch() {
        return focusWatch;
    }

    /** Moves the focus and remembers it, so the next start focuses the same watch. */
    public void setFocusWatch(BralalorApp app, WatchData watch) {
        this.focusWatch = watch;
        if (app != null && watch != null) {
            app.setValue("focus_watch_eid", watch.getEid());
        }
    }

    public String getFocusEid() {
        return focusWatch != null ? focusWatch.getEid() : null;
    }

    public ArrayList<PenData> getPenList() {
        return penList;
    }

    public PenData getFocusPen() {
        return focusPen;
    }

    public void setFocusPen(PenData pen) {
        this.focusPen = pen;
    }

    public PenData queryPenDataByEid(String eid) {
        return findByEid(penList, eid);
    }

    public boolean isMeAdminByPen(WatchData pen) {
        return isMeAdminByWatch(pen);
    }

    public ArrayList<GroupChatBean> getGroupChatList() {
        return groupChatList;
    }

    public void setGroupChatList(ArrayList<GroupChatBean> groupChatList) {
        this.groupChatList = groupChatList;
    }

    public GroupChatBean getGrouopChatByGid(String gid) {
        for (GroupChatBean bean : groupChatList) {
            if (bean.getId() != null && bean.getId().equals(gid)) {
                return bean;
            }
        }
        return null;
    }

    private static <T extends WatchData> T findByEid(ArrayList<T> list, String eid) {
        if (list == null || eid == null) {
            return null;
        }
        for (T watch : list) {
            if (eid.equals(watch.getEid())) {
                return watch;
            }
        }
        return null;
    }

    public WatchData queryWatchDataByEid(String eid) {
        return findByEid(watchList, eid);
    }

    public WatchData getWatchByEid(String eid) {
        return queryWatchDataByEid(eid);
    }

    public WatchData findWatchByEid(String eid) {
        return queryWatchDataByEid(eid);
    }

    public WatchData getWatchById(String id) {
        if (watchList == null || id == null) {
            return null;
        }
        for (WatchData watch : watchList) {
            if (id.equals(watch.getId()) || id.equals(watch.getWatchId())) {
                return watch;
            }
        }
        return null;
    }

    public boolean getIsWatchByEid(String eid) {
        return queryWatchDataByEid(eid) != null;
    }

    public String getWatchNameById(String id) {
        WatchData watch = getWatchById(id);
        return watch != null ? watch.getNickname() : "";
    }

    public boolean isWatchSNBinded(String sn) {
        if (watchList == null || sn == null) {
            return false;
        }
        for (WatchData watch : watchList) {
            if (sn.equals(watch.getMachSn()) || sn.equals(watch.getImei())) {
                return true;
            }
        }
        return false;
    }

    /** The family of the watch in focus, or null without one. */
    public FamilyData getFamilyData() {
        return focusWatch == null ? null : queryFamilyByGid(focusWatch.getFamilyId());
    }

    /**
     * When the watch's location authorisation (share_pref_auth_watch_location) was recorded last,
     * "yyyyMMddHHmmss...", or "" when it never was; uid is the user asking.
     */
    public String getLimitedTime(String uid, String eid) {
        String data = BralalorApp.getInstance().getStringValue("share_pref_auth_watch_location" + eid, "");
        if (data.isEmpty()) {
            return "";
        }
        Object stored = ((net.minidev.json.JSONObject) net.minidev.json.JSONValue.parse(data)).get("timestamp");
        return stored == null ? "" : stored.toString();
    }

    public FamilyData queryFamilyByGid(String gid) {
        if (familyList == null || gid == null) {
            return null;
        }
        for (FamilyData family : familyList) {
            if (gid.equals(family.getFamilyId())) {
                return family;
            }
        }
        return null;
    }

    public FamilyData getFamilyByGid(String gid) {
        return queryFamilyByGid(gid);
    }

    public ArrayList<WatchData> getWatchListByFamily(String gid) {
        FamilyData family = queryFamilyByGid(gid);
        return family != null ? family.getWatchlist() : new ArrayList<>();
    }

    public ArrayList<MemberUserData> getUserDataByFamily(String gid) {
        FamilyData family = queryFamilyByGid(gid);
        return family != null ? family.getMemberList() : new ArrayList<>();
    }

    public String getAdminEidByWatch(WatchData watch) {
        if (watch == null) {
            return null;
        }
        FamilyData family = queryFamilyByGid(watch.getFamilyId());
        return family != null ? family.getAdminEId() : null;
    }

    public boolean isMeAdminByWatch(WatchData watch) {
        String admin = getAdminEidByWatch(watch);
        return admin != null && admin.equals(getEid());
    }

    public boolean isAdmin(WatchData watch) {
        return isMeAdminByWatch(watch);
    }

    public ArrayList<WatchData> getAdminList() {
        ArrayList<WatchData> admins = new ArrayList<>();
        if (watchList != null) {
            for (WatchData watch : watchList) {
                if (isMeAdminByWatch(watch)) {
                    admins.add(watch);
                }
            }
        }
        return admins;
    }

    /** A family member with this eid, from any family; this user when the eid is the user's. */
    public UserData queryUserDataByEid(String eid) {
        if (eid == null) {
            return null;
        }
        if (eid.equals(getEid())) {
            return this;
        }
        if (familyList != null) {
            for (FamilyData family : familyList) {
                for (MemberUserData member : family.getMemberList()) {
                    if (eid.equals(member.getEid())) {
                        return member;
                    }
                }
            }
        }
        return null;
    }

    /** The name for an eid: a watch's nickname, else a member's nickname, else "". */
    public String queryNicknameByEid(String eid) {
        WatchData watch = queryWatchDataByEid(eid);
        if (watch != null) {
            return watch.getNickname();
        }
        UserData user = queryUserDataByEid(eid);
        if (user != null && user.getNickname() != null) {
            return user.getNickname();
        }
        return "";
    }

    public String queryNumberByEid(String eid) {
        WatchData watch = queryWatchDataByEid(eid);
        if (watch != null) {
            return watch.getCellNum();
        }
        UserData user = queryUserDataByEid(eid);
        return user != null ? user.getCellNum() : null;
    }

    public String getHeadPathByEid(String eid) {
        WatchData watch = queryWatchDataByEid(eid);
        if (watch != null) {
            return watch.getHeadPath();
        }
        UserData user = queryUserDataByEid(eid);
        return user != null ? user.getHeadPath() : "0";
    }

    public String getHeadImageKey() {
        return headImageKey;
    }

    public void setHeadImageKey(String headImageKey) {
        this.headImageKey = headImageKey;
    }

    /** The user's own head picture (the icon directory's head key + ".jpg") when it is there, else null. */
    public java.io.File getHeadImageByUserId(String userId) {
        if (headImageKey == null || userId == null || !userId.equals(getUserId())) {
            return null;
        }
        java.io.File file = new java.io.File(BralalorApp.getIconDir(), headImageKey + ".jpg");
        return file.exists() ? file : null;
    }

    public void setRelationName(String eid, String name) {
        setRelation(name, eid);
    }

    public HashMap<String, String> getRelationNames() {
        return getCustomData().getRelationNames();
    }

    public LocationData getLocation() {
        return location;
    }

    public void setLocation(LocationData location) {
        if (this.location != null) {
            lastLocation = this.location;
        }
        this.location = location;
    }

    public LocationData getLastLocation() {
        return lastLocation;
    }

    public LocationData getPhoneLocation() {
        return location;
    }
}
