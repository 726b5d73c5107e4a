/*
 * Holds a group chat's id, name, description and avatar, plus a member list that the constructor
 * creates empty. replaceMembers fills or swaps that list. getMembers hands out the same list
 * object, so changes a caller makes to it reach the bean.
 */
package com.welderex.wear;

import com.evdevan.xun.groupchat.bean.Memberbean;

import java.util.ArrayList;
import java.util.List;

public class GroupChatBean {
    String id;
    String name;
    List<Memberbean> member;
    String description;
    String avatar;
    public  GroupChatBean(String id, String name, String description, String avatar){
        this.id = id;
        this.name = name;
        this.description = description;
        this.avatar = avatar;
        this.member = new ArrayList<>();
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }
    public List<Memberbean> getMembers(){
        return member;
    }
    /**
     * Returns member IDs only for members whose type is 200. For example, members typed 200, 100
     * and 200 give two IDs.
     */
    public List<String> getMemberNames(){
        if (member == null){
            return null;
        }else {
            List<String> res = new ArrayList<>();
            for (int i = 0; i < member.size(); i ++){
                Memberbean castList = member.get(i);
                if (castList.getType() == 200){
                    res.add(castList.getMemberId());
                }
            }
            return res;
        }
    }
    public void replaceMembers(List<Memberbean> members){
        // Copying first keeps this working when members is the list returned by getMembers,
        // because clearing would otherwise empty the source before addAll runs.
        List<Memberbean> copy = new ArrayList<>(members);
        member.clear();
        member.addAll(copy);
    }

    public void setName(String name){
        this.name = name;
    }
}
