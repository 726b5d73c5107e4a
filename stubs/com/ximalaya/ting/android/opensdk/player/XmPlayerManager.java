// Stand-in for the Ximalaya audio SDK (com.ximalaya): the player. It keeps the play list, the current track, the
// play mode and the playing state, and reports changes to its listeners, but no audio is played (there is no
// audio service here).
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {
    private static XmPlayerManager instance;

    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private int index = -1;
    private boolean playing;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    public void init() {
    }

    public void setOnConnectedListerner(IConnectListener listener) {
        if (listener != null) {
            listener.onConnected();
        }
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    public void setPlayList(List<Track> tracks, int startIndex) {
        PlayableModel last = getCurrSound();
        playList.clear();
        if (tracks != null) {
            playList.addAll(tracks);
        }
        index = playList.isEmpty() ? -1 : Math.max(0, Math.min(startIndex, playList.size() - 1));
        playing = false;
        switched(last);
    }

    public void setPlayList(com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList list, int startIndex) {
        setPlayList(list == null ? null : list.getTracks(), startIndex);
    }

    public void playList(List<Track> tracks, int startIndex) {
        setPlayList(tracks, startIndex);
        play();
    }

    public void setPlayList(com.ximalaya.ting.android.opensdk.model.track.TrackList list, int startIndex) {
        setPlayList(list == null ? null : list.getTracks(), startIndex);
    }

    public void playList(com.ximalaya.ting.android.opensdk.model.track.TrackList list, int startIndex) {
        playList(list == null ? null : list.getTracks(), startIndex);
    }

    public void playList(com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList list, int startIndex) {
        playList(list == null ? null : list.getTracks(), startIndex);
    }

    public void play() {
        if (index < 0 || playing) {
            return;
        }
        playing = true;
        for (IXmPlayerStatusListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStart();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        for (IXmPlayerStatusListener listener : new ArrayList<>(listeners)) {
            listener.onPlayPause();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public PlayableModel getCurrSound() {
        return index < 0 ? null : playList.get(index);
    }

    public boolean hasNextSound() {
        return index >= 0 && (index + 1 < playList.size() || playMode != XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
    }

    public boolean hasPreSound() {
        return index > 0 || (index == 0 && playMode != XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
    }

    public void playNext() {
        if (hasNextSound()) {
            moveTo(playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP ? index : (index + 1) % playList.size());
        }
    }

    public void playPre() {
        if (hasPreSound()) {
            moveTo(playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP
                    ? index : (index - 1 + playList.size()) % playList.size());
        }
    }

    private void moveTo(int next) {
        PlayableModel last = getCurrSound();
        index = next;
        switched(last);
        playing = false;
        play();
    }

    private void switched(PlayableModel last) {
        PlayableModel current = getCurrSound();
        if (current != last) {
            for (IXmPlayerStatusListener listener : new ArrayList<>(listeners)) {
                listener.onSoundSwitch(last, current);
            }
        }
    }

    public void seekToByPercent(float percent) {
    }

    /** Where playback of a track last stopped, in ms; nothing has been played here. */
    public int getHistoryPos(long trackId) {
        return 0;
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        playMode = mode;
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
    }

    public interface IConnectListener {
        void onConnected();
    }
}
