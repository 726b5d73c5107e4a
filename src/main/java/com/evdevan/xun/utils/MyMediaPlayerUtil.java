package com.evdevan.xun.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evdevan.xun.BralalorApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's one player for voice messages and call ringtones: starting a sound stops the one
 * playing. Voice plays on the earpiece (call stream) or the speaker (music stream); an encrypted
 * voice file (AES-CBC, the key also the IV) is decrypted into the chat cache first. Audio focus is
 * taken while recording or playing and given back after.
 */
public class MyMediaPlayerUtil {
    private static final MyMediaPlayerUtil INSTANCE = new MyMediaPlayerUtil();

    private MediaPlayer player;
    private boolean playingRingtone;
    private AudioManager focusManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> { };

    public static MyMediaPlayerUtil getInstance() {
        return INSTANCE;
    }

    public synchronized MediaPlayer StarMediaPlayer(String path, BralalorApp app, boolean useCall) {
        stopMediaPlayer(app);
        if (path == null || !new File(path).exists()) {
            return null;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(attributes(useCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC));
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("MyMediaPlayerUtil play " + path + ": " + e.getMessage());
            mp.release();
            return null;
        }
        player = mp;
        return mp;
    }

    /** Plays an encrypted voice file: decrypted with key into the chat cache, then played. */
    public synchronized MediaPlayer StarMediaPlayerFile(String path, String key, BralalorApp app, boolean useCall) {
        if (path == null || key == null || !new File(path).exists()) {
            return null;
        }
        File plain = new File(BralalorApp.getChatCacheDir(), new File(path).getName() + ".play");
        try (FileInputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            byte[] decrypted = AESUtil.decryptAESCBC(data, key, key);
            if (decrypted == null) {
                return null;
            }
            try (FileOutputStream out = new FileOutputStream(plain)) {
                out.write(decrypted);
            }
        } catch (IOException e) {
            LogUtil.e("MyMediaPlayerUtil decrypt " + path + ": " + e.getMessage());
            return null;
        }
        return StarMediaPlayer(plain.getPath(), app, useCall);
    }

    /** Plays a ringtone from the app's assets on streamType, looping, until stopped. */
    public synchronized void starAssetMediaPlayer(AssetFileDescriptor afd, BralalorApp app, int streamType) {
        stopMediaPlayer(app);
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(attributes(streamType));
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.setLooping(true);
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("MyMediaPlayerUtil ringtone: " + e.getMessage());
            mp.release();
            return;
        }
        player = mp;
        playingRingtone = true;
    }

    public synchronized void stopMediaPlayer(BralalorApp app) {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            player.release();
            player = null;
        }
        playingRingtone = false;
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized boolean isPlayVideoCallRingtone() {
        return playingRingtone && player != null;
    }

    public void requestAudioFocus(BralalorApp app) {
        focusManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        if (focusManager != null) {
            focusManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void abandonAudioFocus() {
        if (focusManager != null) {
            focusManager.abandonAudioFocus(focusListener);
        }
    }

    public boolean isBluetoothHeadsetConnected(AudioManager audioManager) {
        return hasOutput(audioManager, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
    }

    public boolean isWiredHeadsetConnected(AudioManager audioManager) {
        return hasOutput(audioManager, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES);
    }

    private static boolean hasOutput(AudioManager audioManager, int... types) {
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            for (int type : types) {
                if (device.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    private static AudioAttributes attributes(int streamType) {
        return new AudioAttributes.Builder().setLegacyStreamType(streamType).build();
    }
}
