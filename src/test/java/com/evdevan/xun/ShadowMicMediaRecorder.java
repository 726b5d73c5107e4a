package com.evdevan.xun;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's microphone under Robolectric (registered in robolectric.properties, which the start command and the tests
 * load): a recording hears silence. Its stop writes the output file as AMR-NB, the app's recorders' format: the header,
 * then one silent (NO_DATA) frame for each 20 ms between start and stop.
 */
@Implements(MediaRecorder.class)
public class ShadowMicMediaRecorder extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (long t = startedAt; t + 20 <= SystemClock.uptimeMillis(); t += 20) {
                out.write(0x7C);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
