/*
 * Holds one contact as a plain bean that FocusTimeContactActivity fills from JSON with Gson and
 * turns back into JSON with Gson when saving. Gson maps fields by name, so these field names are
 * the JSON keys, and renaming one changes the data exchanged.
 */
package com.evdevan.xun.focustimeV2;

public class ContactBean {

    private String user_gid;
    private String user_eid;
    private String name;
    private String number;
    private String avatar;
    private int autoAnswer;
    private int contact_weight;
    /**
     * FocusTimeContactActivity skips the avatar lookup for type 1 and takes the cached headKey for
     * type 2.
     */
    private int contactsType;
    private String id;
    /**
     * Because the class has a no-argument constructor, Gson runs this initializer, so a contact
     * whose JSON lacks "attri" keeps 2000 and sorts after any contact with a smaller value such as
     * 1 or 100.
     */
    private int attri = 2000;// sort key; contacts are ordered by ascending attri
    private int disable_contacts;
    public int getAttri() {
        return attri;
    }

    public int getAutoAnswer() {
        return autoAnswer;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getContact_weight() {
        return contact_weight;
    }

    public int getContactsType() {
        return contactsType;
    }

    public int getDisable_contacts() {
        return disable_contacts;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUser_eid() {
        return user_eid;
    }

    public String getUser_gid() {
        return user_gid;
    }

    public void setAttri(int attri) {
        this.attri = attri;
    }

    public void setAutoAnswer(int autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContact_weight(int contact_weight) {
        this.contact_weight = contact_weight;
    }

    public void setContactsType(int contactsType) {
        this.contactsType = contactsType;
    }

    public void setDisable_contacts(int disable_contacts) {
        this.disable_contacts = disable_contacts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUser_eid(String user_eid) {
        this.user_eid = user_eid;
    }

    public void setUser_gid(String user_gid) {
        this.user_gid = user_gid;
    }
}
