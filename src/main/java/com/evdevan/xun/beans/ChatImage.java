/*
 * Pairs an int type code with a path string. The constructor sets both, and the setters are named
 * without the "m" that the getters carry.
 */
package com.evdevan.xun.beans;

public class ChatImage {

    /**
     * Stores whatever path it is given, including null.
     */
    private String mAudioPath;

    private int mType;

    public ChatImage(int type,String path){
        this.mType = type;
        this.mAudioPath = path;
    }
    public String getmAudioPath() {
        return mAudioPath;
    }

    public int getmType() {
        return mType;
    }

    public void setAudioPath(String audioPath) {
        this.mAudioPath = audioPath;
    }

    public void setType(int type) {
        this.mType = type;
    }

}
