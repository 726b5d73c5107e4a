/*
 * Holds one sector's data: an index, two key strings, a content string, an encrypted flag and a
 * count of verified keys, all changeable through setters. Each of the three constructors fills a
 * different subset of these fields.
 */
package com.miui.tsmclient.sesdk;

public class Sector {
    private int mIndex;
    private String mKeyA;
    private String mKeyB;
    private String mContent;
    private boolean isEncrypted;
    /**
     * Starts at -1, and only the count constructor or setCountOfVerifiedKey changes it, so -1
     * shows that no count was supplied.
     */
    private int mCountOfVerifiedKey = -1;

    public Sector(int index, String keyA, String keyB, String content, boolean isEncrypted) {
        mIndex = index;
        mKeyA = keyA;
        mKeyB = keyB;
        mContent = content;
        // The this prefix is required because the parameter has the same name as the field.
        this.isEncrypted = isEncrypted;
    }

    /**
     * Leaves both keys null and the encrypted flag false.
     */
    public Sector(int index, String content, int countOfVerifiedKey) {
        mIndex = index;
        mContent = content;
        mCountOfVerifiedKey = countOfVerifiedKey;
    }

    public Sector() {
    }

    public String getContent() {
        return mContent;
    }

    public int getCountOfVerifiedKey() {
        return mCountOfVerifiedKey;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getKeyA() {
        return mKeyA;
    }

    public String getKeyB() {
        return mKeyB;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCountOfVerifiedKey(int countOfVerifiedKey) {
        mCountOfVerifiedKey = countOfVerifiedKey;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setKeyA(String keyA) {
        mKeyA = keyA;
    }

    public void setKeyB(String keyB) {
        mKeyB = keyB;
    }
}
