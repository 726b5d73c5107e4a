package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.UserData;

import java.util.List;

/**
 * Matches a watch's contact entries with the family's members.
 */
public class MemberMatcher {

    /** The family member whose eid is the contact's user eid; null when none is. */
    public static UserData matchMember(PhoneNumber contact, List<? extends UserData> members) {
        if (contact == null || members == null || TextUtils.isEmpty(contact.userEid)) {
            return null;
        }
        for (UserData member : members) {
            if (member != null && contact.userEid.equals(member.getEid())) {
                return member;
            }
        }
        return null;
    }

    /** matchMember under the name the member pickers call. */
    public static UserData findMemberByPhoneNumber(PhoneNumber contact, List<? extends UserData> members) {
        return matchMember(contact, members);
    }
}
