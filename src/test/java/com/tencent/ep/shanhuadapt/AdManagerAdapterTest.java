package com.tencent.ep.shanhuadapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.tencent.ep.shanhuadapt.feed.FeedAdAdaptListener;
import com.tencent.ep.shanhuadapt.feed.KsFeedAdAdapt;
import com.tencent.ep.shanhuadapt.fullscreenvideo.FullScreenVideoAdAdapterListener;
import com.tencent.ep.shanhuadapt.fullscreenvideo.KsFullScreenVideoAdAdapter;
import com.tencent.ep.shanhuadapt.rewardvideo.KsRewardVideoAdAdaptor;
import com.tencent.ep.shanhuadapt.rewardvideo.RewardVideoAdAdapterListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

/** The ad entry points run without error against the ad stand-in and hand back no ad to show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerAdapterTest {

    @Test
    public void everyAdLoadEndsInAnErrorAndDeliversNoAd() {
        List<String> events = new ArrayList<>();

        AdManagerAdapter.loadFeedAd(1001L, 3, new FeedAdAdaptListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("feed error " + code);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAdAdapt> ads) {
                events.add("feed " + ads.size());
            }
        });
        AdManagerAdapter.loadFullScreenVideoAd(1002L, new FullScreenVideoAdAdapterListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("full screen error " + code);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAdAdapter> ads) {
                events.add("full screen " + ads.size());
            }
        });
        AdManagerAdapter.loadRewardVideoAd(1003L, new RewardVideoAdAdapterListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("reward error " + code);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAdAdaptor> ads) {
                events.add("reward " + ads.size());
            }
        });
        assertTrue("answers come on the main thread, after the call", events.isEmpty());

        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, events.size());
        assertTrue(events.contains("feed error 40003"));
        assertTrue(events.contains("full screen error 40003"));
        assertTrue(events.contains("reward error 40003"));
    }
}
