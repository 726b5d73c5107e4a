package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats each user (owner eid) belongs to, kept on this phone: id, name, description and
 * avatar, with the members GroupChatDao holds for the group.
 */
public class GroupChatManager {
    private static volatile GroupChatManager instance;
    private final GroupChatDao dao;

    private GroupChatManager(Context context) {
        dao = GroupChatDao.getInstance(context);
    }

    public static GroupChatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GroupChatManager.class) {
                if (instance == null) {
                    instance = new GroupChatManager(context);
                }
            }
        }
        return instance;
    }

    /** Stores the group for the user, or replaces the stored one. */
    public void saveGroup(String ownerEid, GroupChatBean group) {
        ContentValues v = new ContentValues();
        v.put("owner_eid", ownerEid);
        v.put("gid", group.getId());
        v.put("name", group.getName());
        v.put("description", group.getDescription());
        v.put("avatar", group.getAvatar());
        dao.getWritableDatabase().insertWithOnConflict(GroupChatDao.TABLE_GROUPS, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveGroupChat(String ownerEid, GroupChatBean group) {
        saveGroup(ownerEid, group);
    }

    public void updateGroupChat(String ownerEid, GroupChatBean group) {
        saveGroup(ownerEid, group);
    }

    public void removeGroup(String ownerEid, String gid) {
        dao.getWritableDatabase().delete(GroupChatDao.TABLE_GROUPS, "owner_eid = ? AND gid = ?", new String[]{ownerEid, gid});
    }

    public void deleteGroupChat(String ownerEid, String gid) {
        removeGroup(ownerEid, gid);
    }

    private List<GroupChatBean> query(String where, String[] args) {
        List<GroupChatBean> list = new ArrayList<>();
        try (Cursor c = dao.getReadableDatabase().query(GroupChatDao.TABLE_GROUPS, null, where, args,
                null, null, "rowid ASC")) {
            while (c.moveToNext()) {
                GroupChatBean group = new GroupChatBean(c.getString(c.getColumnIndexOrThrow("gid")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("description")),
                        c.getString(c.getColumnIndexOrThrow("avatar")));
                list.add(group);
            }
        }
        for (GroupChatBean group : list) {
            group.replaceMembers(dao.queryMembers(group.getId()));
        }
        return list;
    }

    public List<GroupChatBean> getGroupList(String ownerEid) {
        return query("owner_eid = ?", new String[]{ownerEid});
    }

    /** The user's stored group with its members, null where it isn't stored. */
    public GroupChatBean getGroupChat(String ownerEid, String gid) {
        List<GroupChatBean> list = query("owner_eid = ? AND gid = ?", new String[]{ownerEid, gid});
        return list.isEmpty() ? null : list.get(0);
    }
}
