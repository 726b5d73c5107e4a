package com.evdevan.xun.utils;

import android.content.Context;
import android.media.AudioManager;

import com.evdevan.xun.BralalorApp;

/**
 * Plays voice messages through the earpiece or the loudspeaker: the chat page switches to the
 * earpiece while the phone is held to the ear, and back to the mode the user chose when it leaves.
 */
public class AudioModeManager {
    private static final AudioModeManager instance = new AudioModeManager();

    public static AudioModeManager getInstance() {
        return instance;
    }

    public void setEarpieceMode(AudioManager audioManager, BralalorApp app, boolean earpiece) {
        audioManager.setMode(earpiece ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(!earpiece);
    }

    /** Back to the user's choice: the earpiece when the app is set to it (getmUseCall). */
    public void resetAudioMode(BralalorApp app) {
        setEarpieceMode((AudioManager) app.getSystemService(Context.AUDIO_SERVICE), app, app.getmUseCall());
    }
}
