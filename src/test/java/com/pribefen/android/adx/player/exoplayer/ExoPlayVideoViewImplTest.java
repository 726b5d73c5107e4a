package com.pribefen.android.adx.player.exoplayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.pribefen.android.adx.core.model.AdxNativeAd;
import com.pribefen.android.adx.thirdpart.exoplayer.core.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad video view reports the quarters its own video reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExoPlayVideoViewImplTest {

    /** A player at 15 s of a one-minute video. */
    private static class QuarterPlayer extends SimpleExoPlayer {
        @Override
        public long getCurrentPosition() {
            return 15000L;
        }

        @Override
        public long getDuration() {
            return 60000L;
        }
    }

    /** Plays one ad to its first quarter and returns the progress it reported. */
    private List<Integer> playToFirstQuarter(Activity activity) {
        List<Integer> reported = new ArrayList<>();
        ExoPlayVideoViewImpl view = new ExoPlayVideoViewImpl(activity, "https://ads.example/ad.mp4", true, null,
                new AdxNativeAd.VideoPlayWholeListener() {
                    public void onVideoPlayStart() { }
                    public void onVideoPlayComplete() { }
                    public void onVideoPlayPause() { }
                    public void onVideoPlayResume() { }
                    public void onVideoPlayError(int what, int extra) { }
                    public void onVideoProgress(int total) { reported.add(total); }
                    public void onVideoPlayReady() { }
                });
        view.playerManager.player = new QuarterPlayer();
        view.startProgress(0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        view.release();
        return reported;
    }

    @Test
    public void aSecondAdReportsItsOwnFirstQuarter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Arrays.asList(25), playToFirstQuarter(activity));
        assertEquals(Arrays.asList(25), playToFirstQuarter(activity));
    }
}
