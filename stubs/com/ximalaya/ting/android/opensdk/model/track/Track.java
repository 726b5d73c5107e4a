// Stand-in for the Ximalaya audio SDK (com.ximalaya): one audio track (the stand-in service offers none).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track extends PlayableModel {
    private String trackTitle;
    private String coverUrlMiddle;
    private int duration;
    private SubordinatedAlbum album;
    private String playUrl32;
    private String playUrl24M4a;
    private String playUrlAmr;
    private int playSize32;
    private String playSize24M4a;
    private int playSizeAmr;

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public int getDuration() {
        return duration;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public String getPlayUrl24M4a() {
        return playUrl24M4a;
    }

    public String getPlayUrlAmr() {
        return playUrlAmr;
    }

    public int getPlaySize32() {
        return playSize32;
    }

    public String getPlaySize24M4a() {
        return playSize24M4a;
    }

    public int getPlaySizeAmr() {
        return playSizeAmr;
    }
}
