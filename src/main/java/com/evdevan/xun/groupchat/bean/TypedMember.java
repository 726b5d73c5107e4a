/*
 * Pairs an int type with an optional member, storing a field-by-field copy so later changes to the
 * caller's bean do not reach this object.
 */
package com.evdevan.xun.groupchat.bean;

import androidx.annotation.Nullable;

public class TypedMember {

    int type;
    Memberbean bean;

    public TypedMember(int type, @Nullable Memberbean bean){
        this.type = type;
        // With a null bean nothing is copied and getMember returns null.
        if(bean!=null){
            this.bean = new Memberbean(bean.getMemberId(),bean.getName(),bean.getAvatarUrl(),bean.getType());
            this.bean.setRemark(bean.getRemark());
            this.bean.setAlias(bean.getAlias());
            this.bean.setNickname(bean.getNickname());
            this.bean.setRole(bean.getRole());
        }
    }

    public Memberbean getMember() {
        return bean;
    }

    public int getType() {
        return type;
    }
}
