// Stand-in for the Ximalaya audio SDK (com.ximalaya): one audio track (of the stand-in's small table).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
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

    public Track() {
    }

    /** A track of the album, with its 32 kbit/s MP3, 24 kbit/s M4A and AMR copies (of the given sizes in bytes). */
    public Track(long dataId, String trackTitle, int duration, Album album, int playSize32, int playSizeAmr) {
        setDataId(dataId);
        this.trackTitle = trackTitle;
        this.duration = duration;
        this.album = new SubordinatedAlbum(album.getId(), album.getAlbumTitle());
        this.playUrl32 = "stand-in:ximalaya/" + dataId + ".mp3";
        this.playUrlAmr = "stand-in:ximalaya/" + dataId + ".amr";
        this.playUrl24M4a = "stand-in:ximalaya/" + dataId + ".m4a";
        this.playSize24M4a = String.valueOf(playSize32 * 3 / 4);
        this.playSize32 = playSize32;
        this.playSizeAmr = playSizeAmr;
    }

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
