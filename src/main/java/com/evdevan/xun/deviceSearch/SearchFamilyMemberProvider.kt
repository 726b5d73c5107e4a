/*
 * Turns the focused watch's family members and phone contacts into searchable display names, and
 * maps a searched name back to a GeneralMember. Both public functions read the same two sources:
 * the family whose familyId matches the watch, and the contact list parsed from the app's string
 * store. Contacts are handled first. A family member counts only if its eid is empty or matches no
 * contact's userEid, so a person in both lists is named and built from the contact. The builders
 * set edit flags from whether the current user is the family admin and whether the entry is that
 * user.
 */
package com.evdevan.xun.deviceSearch

import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.GeneralMember
import com.evdevan.xun.beans.MemberUserData
import com.evdevan.xun.beans.PhoneNumber
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil

/**
 * 全局搜索：直接读取本地缓存的联系人配置，解析家庭成员列表。
 */
object SearchFamilyMemberProvider {
    /**
     * Returns an empty list when there is no focused watch or no matching family. Otherwise it
     * gives contact names, then the names of unlinked members, with blanks dropped and duplicates
     * kept once in first-seen order.
     */
    fun getMemberNames(app: BralalorApp): List<String> {
        val watch = app.curUser?.focusWatch ?: return emptyList()
        val familyData = app.curUser?.familyList?.firstOrNull { it.familyId == watch.familyId }
            ?: return emptyList()
        val names = mutableListOf<String>()
        val phoneNumbers = parseContacts(app, watch)
        // Only non-empty userEids are collected, so a member with an empty eid is never treated as
        // linked to a contact.
        val phoneUserEids = phoneNumbers.mapNotNull { it.userEid?.takeIf { eid -> eid.isNotEmpty() } }.toHashSet()
        for (pn in phoneNumbers) {
            // A contact with neither a nickname nor a relation label adds no name.
            names += phoneDisplayName(app, pn) ?: continue
        }
        for (m in familyData.memberList.orEmpty()) {
            if (m.eid.isNullOrEmpty() || m.eid !in phoneUserEids) {
                memberDisplayName(m, watch.eid)?.let { names += it }
                // The nickname is added alongside the relation-or-nickname name. When there is no
                // relation, both are the same string and distinct() keeps only one.
                m.nickname?.takeIf { it.isNotBlank() }?.let { names += it }
            }
        }
        return names.filter { it.isNotBlank() }.distinct()
    }

    /**
     * The first match wins, and contacts are checked before members. Returns null for a null
     * watch, a blank name, no matching family or no match.
     */
    fun findMemberByName(app: BralalorApp, watch: WatchData?, name: String): GeneralMember? {
        if (watch == null || name.isBlank()) return null
        val familyData = app.curUser?.familyList?.firstOrNull { it.familyId == watch.familyId }
            ?: return null
        val adminEid = familyData.adminEId
        val meEid = app.curUser?.eid
        val isMeAdmin = meEid != null && meEid == adminEid
        val phoneNumbers = parseContacts(app, watch)
        val familyMembers = familyData.memberList.orEmpty()
        val phoneUserEids = phoneNumbers.mapNotNull { it.userEid?.takeIf { eid -> eid.isNotEmpty() } }.toHashSet()
        for (phone in phoneNumbers) {
            if (name != phoneDisplayName(app, phone) && name != phone.nickname) continue
            // A contact is joined to a member only through a non-empty userEid equal to the
            // member's eid. Only then can the member's head path be used.
            val family = familyMembers.firstOrNull {
                !phone.userEid.isNullOrEmpty() && it.eid == phone.userEid
            }
            return if (family != null) {
                toFamilyGeneralMember(phone, app, family, adminEid, meEid, isMeAdmin)
            } else {
                toGeneralMember(phone, app, adminEid, meEid, isMeAdmin)
            }
        }
        for (member in familyMembers) {
            // Skips members already covered by a contact, as getMemberNames does, so every name
            // listed there resolves here.
            if (!member.eid.isNullOrEmpty() && member.eid in phoneUserEids) continue
            if (name != memberDisplayName(member, watch.eid) && name != member.nickname) continue
            return toGeneralMember(member, watch.eid, adminEid, meEid, isMeAdmin)
        }
        return null
    }

    /**
     * The key is the watch eid followed by "device_contact". A missing stored value, or a parse
     * that returns null, yields an empty list.
     */
    private fun parseContacts(app: BralalorApp, watch: WatchData): List<PhoneNumber> {
        val key = watch.eid + "device_contact"
        val jsonStr = app.getStringValue(key, null)
        return CloudBridgeUtil.parseContactListFromJsonStr(jsonStr) ?: emptyList()
    }

    private fun memberDisplayName(member: MemberUserData, watchEid: String): String? =
        member.getRelation(watchEid) ?: member.nickname

    private fun phoneDisplayName(app: BralalorApp, phone: PhoneNumber): String? {
        if (!phone.nickname.isNullOrBlank()) return phone.nickname
        return relationLabel(app, phone.attri)
    }

    /**
     * Looks up the string resource "relation_<attri>", for example "relation_5" for attri 5. An
     * attri outside 0..23, or a missing resource (id 0), gives null.
     */
    private fun relationLabel(app: BralalorApp, attri: Int): String? {
        if (attri in 0..23) {
            val resId = app.resources.getIdentifier(
                "relation_$attri", "string", app.packageName
            )
            if (resId != 0) {
                return app.getString(resId)
            }
        }
        return null
    }

    /**
     * Builds a type 0 entry from the contact's fields. headpath is the member's headPath if it has
     * at least 32 characters, else the contact's headKey if it has at least 32, else null.
     */
    private fun toFamilyGeneralMember(
        phone: PhoneNumber,
        app: BralalorApp,
        member: MemberUserData,
        adminEid: String?,
        meEid: String?,
        isMeAdmin: Boolean
    ): GeneralMember {
        return GeneralMember().apply {
            eid = phone.userEid
            gid = phone.userGid
            contactId = phone.id
            cellnum = phone.number
            subnum = phone.subNumber
            nickname = phone.nickname?.takeIf { it.isNotBlank() } ?: relationLabel(app, phone.attri)
            ring = phone.ring
            avatar = phone.avatar
            attri = phone.attri
            weight = phone.weight
            type = 0
            headpath = member.headPath
                ?.takeIf { path -> path.length >= 32 }
                ?: phone.headKey?.takeIf { it.isNotEmpty() && it.length >= 32 }
            // isMe must be set before applyEditFlags, which reads it.
            isAdmin = eid != null && eid == adminEid
            isMe = eid != null && eid == meEid
            applyEditFlags(this, isMeAdmin, isMe)
        }
    }

    private fun toGeneralMember(
        phone: PhoneNumber,
        app: BralalorApp,
        adminEid: String?,
        meEid: String?,
        isMeAdmin: Boolean
    ): GeneralMember {
        return GeneralMember().apply {
            gid = phone.userGid
            contactId = phone.id
            cellnum = phone.number
            subnum = phone.subNumber
            // 优先备注，其次关系称呼
            nickname = phone.nickname?.takeIf { it.isNotBlank() } ?: relationLabel(app, phone.attri)
            ring = phone.ring
            avatar = phone.avatar
            attri = phone.attri
            weight = phone.weight
            // Contact types 2 and 3 are kept; any other value, including 1, maps to 1.
            type = when (phone.contactType) {
                2 -> 2
                3 -> 3
                else -> 1
            }
            // Only type 2 contacts carry eid, head path and the admin and self flags.
            if (phone.contactType == 2) {
                eid = phone.userEid
                val path = phone.headKey
                if (!path.isNullOrEmpty() && path.length >= 32) {
                    headpath = path
                }
                isAdmin = phone.userEid != null && phone.userEid == adminEid
                isMe = phone.userEid != null && phone.userEid == meEid
            }
            // Unlike applyEditFlags, a non-admin gets no edit flag here. An admin gets dialog type
            // 5 for contact types 2 and 3, and 1 otherwise.
            if (isMeAdmin) {
                isEdit = true
                clickDialogType = if (phone.contactType == 2 || phone.contactType == 3) 5 else 1
            }
        }
    }

    /**
     * Builds a member that has no contact, so no number, ring or contact id is set.
     */
    private fun toGeneralMember(
        member: MemberUserData,
        watchEid: String,
        adminEid: String?,
        meEid: String?,
        isMeAdmin: Boolean
    ): GeneralMember {
        return GeneralMember().apply {
            eid = member.eid
            nickname = member.getRelation(watchEid) ?: member.nickname
            headpath = member.headPath?.takeIf { it.length >= 32 }
            type = 0
            isAdmin = member.eid != null && member.eid == adminEid
            isMe = member.eid != null && member.eid == meEid
            applyEditFlags(this, isMeAdmin, isMe)
        }
    }

    /**
     * An admin can edit every entry, with dialog type 2 for others and 0 for themself. A non-admin
     * can edit only their own entry, with dialog 0. Otherwise the flags are left unchanged.
     */
    private fun applyEditFlags(gm: GeneralMember, isMeAdmin: Boolean, isMe: Boolean) {
        if (isMeAdmin) {
            gm.isEdit = true
            gm.clickDialogType = if (!isMe) 2 else 0
        } else if (isMe) {
            gm.isEdit = true
            gm.clickDialogType = 0
        }
    }
}
