/*
 * Plain mutable holder for one member's contact details plus display flags such as selection,
 * admin, edit and current-user state; all fields are public and set directly, and attri starts at
 * -1.
 */
package com.evdevan.xun.beans;

public class GeneralMember {
    public String contactId;
    public String cellnum;
    public String gid;
    public String eid;
    public String headpath;
    public String nickname;
    public String ring;
    public String subnum;

    public boolean isSelected = false;
    public String titleStr;
    public int attri = -1;
    public boolean isAdmin = false;
    public boolean isMe = false;
    public String avatar;
    public boolean isEdit = false;
    public int autoAnswer;
    public int clickDialogType = 0; //对话框的类型 0为默认
    public int type = 0;
    public boolean isPrimaryContact = false; //是否是默认联系人
    public int weight = 0;

    public GeneralMember(){}

}
