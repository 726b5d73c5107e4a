package com.evdevan.xun.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.evdevan.xun.BralalorApp;

import java.io.File;
import java.io.IOException;

/**
 * The voice message recorder of the chat and SOS screens: one AMR recording at a time into the
 * chat cache folder. While the volume task runs, the listener gets the loudness in dB on the main
 * thread every 100 ms, or -1000 when nothing is being recorded.
 */
public class MyRecorder {
    public static final double NO_VOLUME = -1000;
    private static final long VOLUME_INTERVAL_MS = 100;
    private static final MyRecorder INSTANCE = new MyRecorder();

    public interface VolumeListener {
        void onChange(double db);
    }

    /** Set by the screens while the record button is held. */
    public boolean isRecording;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private VolumeListener volumeListener;
    private boolean volumeTaskRunning;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (!volumeTaskRunning) {
                return;
            }
            if (volumeListener != null) {
                volumeListener.onChange(currentDb());
            }
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    public static MyRecorder getInstance() {
        return INSTANCE;
    }

    public void setVolumeListener(VolumeListener listener) {
        volumeListener = listener;
    }

    public void startVolumeTask() {
        handler.removeCallbacks(volumeTask);
        volumeTaskRunning = true;
        handler.post(volumeTask);
    }

    public void stopVolumeTask() {
        volumeTaskRunning = false;
        handler.removeCallbacks(volumeTask);
    }

    public synchronized void startRecorder(Context context) throws IOException {
        File dir = BralalorApp.getChatCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("no chat cache folder");
        }
        file = new File(dir, TimeUtil.getTimeStampLocal() + ".amr");
        MediaRecorder r = new MediaRecorder();
        r.setAudioSource(MediaRecorder.AudioSource.MIC);
        r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        r.setOutputFile(file.getPath());
        try {
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            file.delete();
            file = null;
            throw e;
        }
        recorder = r;
    }

    /** Stops the recording and hands back its file; null when nothing was recorded. */
    public synchronized File endRecorder() {
        File recorded = file;
        if (!stop()) {
            recorded = null;
        }
        file = null;
        return recorded != null && recorded.length() > 0 ? recorded : null;
    }

    /** Stops the recording, if any, and throws its file away. */
    public synchronized void cancelRecorder() {
        stop();
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    // false when there was no recording or it could not be finished.
    private boolean stop() {
        if (recorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }

    private synchronized double currentDb() {
        if (recorder == null) {
            return NO_VOLUME;
        }
        int amplitude = recorder.getMaxAmplitude();
        return amplitude > 0 ? 20 * Math.log10(amplitude) : 0;
    }
}
