package com.miui.zeus.landingpage.sdk;

import com.evdevan.xun.beans.GeneralMember;

import java.util.ArrayList;

/** What the pen's contact list shows: the pen and its contact rows, in display order. */
public class ContactListData {
    public PenData device;
    public ArrayList<GeneralMember> members = new ArrayList<>();
}
