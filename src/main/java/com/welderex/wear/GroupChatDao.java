package com.welderex.wear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdevan.xun.groupchat.bean.Memberbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats' members on this phone (group_chat.db). A member's group is its remark, as
 * GroupChatProtocol and GroupChatNotice set it; the group rows themselves are GroupChatManager's
 * (same database).
 */
public class GroupChatDao extends SQLiteOpenHelper {
    static final String TABLE_MEMBERS = "group_members";
    static final String TABLE_GROUPS = "group_chats";
    private static volatile GroupChatDao instance;

    private GroupChatDao(Context context) {
        super(context, "group_chat.db", null, 1);
    }

    public static GroupChatDao getInstance(Context context) {
        if (instance == null) {
            synchronized (GroupChatDao.class) {
                if (instance == null) {
                    instance = new GroupChatDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MEMBERS + " (gid TEXT NOT NULL, member_id TEXT NOT NULL, name TEXT,"
                + " avatar_url TEXT, type INTEGER, role INTEGER, nickname TEXT, alias TEXT,"
                + " PRIMARY KEY (gid, member_id))");
        db.execSQL("CREATE TABLE " + TABLE_GROUPS + " (owner_eid TEXT NOT NULL, gid TEXT NOT NULL, name TEXT,"
                + " description TEXT, avatar TEXT, PRIMARY KEY (owner_eid, gid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(Memberbean member) {
        ContentValues v = new ContentValues();
        v.put("gid", member.getRemark());
        v.put("member_id", member.getMemberId());
        v.put("name", member.getName());
        v.put("avatar_url", member.getAvatarUrl());
        v.put("type", member.getType());
        v.put("role", member.getRole());
        v.put("nickname", member.getNickname());
        v.put("alias", member.getAlias());
        return v;
    }

    /** Adds the member to its group (its remark), or replaces the stored one. */
    public void insertMember(Memberbean member) {
        if (member.getRemark() == null || member.getMemberId() == null) {
            return;
        }
        getWritableDatabase().insertWithOnConflict(TABLE_MEMBERS, null, values(member), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateMember(Memberbean member) {
        getWritableDatabase().update(TABLE_MEMBERS, values(member), "gid = ? AND member_id = ?",
                new String[]{member.getRemark(), member.getMemberId()});
    }

    public void deleteMember(Memberbean member) {
        getWritableDatabase().delete(TABLE_MEMBERS, "gid = ? AND member_id = ?",
                new String[]{member.getRemark(), member.getMemberId()});
    }

    /** Removes all members of the group. */
    public void deleteMembers(String gid) {
        getWritableDatabase().delete(TABLE_MEMBERS, "gid = ?", new String[]{gid});
    }

    /** Removes the group's members (the group row is GroupChatManager's to remove). */
    public void deleteGroup(String gid) {
        deleteMembers(gid);
    }

    public List<Memberbean> queryMembers(String gid) {
        List<Memberbean> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_MEMBERS, null, "gid = ?", new String[]{gid},
                null, null, "rowid ASC")) {
            while (c.moveToNext()) {
                Memberbean m = new Memberbean(c.getString(c.getColumnIndexOrThrow("member_id")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("avatar_url")),
                        c.getInt(c.getColumnIndexOrThrow("type")));
                m.setRemark(gid);
                m.setRole(c.getInt(c.getColumnIndexOrThrow("role")));
                m.setNickname(c.getString(c.getColumnIndexOrThrow("nickname")));
                m.setAlias(c.getString(c.getColumnIndexOrThrow("alias")));
                list.add(m);
            }
        }
        return list;
    }
}
