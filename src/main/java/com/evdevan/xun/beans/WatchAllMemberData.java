package com.evdevan.xun.beans;

import java.util.ArrayList;

/**
 * A watch and the rows of its family member list (members, call members and friends).
 */
public class WatchAllMemberData {
    public WatchData mWatch;
    public ArrayList<GeneralMember> mGeneralMemberList = new ArrayList<>();
}
