/*
 * Wraps a single KsFeedAd so callers can use its eCPM, bid eCPM, feed view, video playback
 * settings and interaction callbacks without touching SDK types. Every method delegates straight
 * to the wrapped ad, and the wrapper keeps no other state. Registering a listener installs an
 * anonymous SDK listener that forwards the click, show and dislike events one-to-one.
 */
package com.tencent.ep.shanhuadapt.feed;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;

public class KsFeedAdAdapt {

    /**
     * The wrapped ad. The constructor does not check it for null, so a null ad makes every method
     * throw NullPointerException.
     */
    private KsFeedAd mKsFeedAd;

    public KsFeedAdAdapt(KsFeedAd ksFeedAd) {
        mKsFeedAd = ksFeedAd;
    }

    public int getECPM() {
        return mKsFeedAd.getECPM();
    }

    public View getFeedView(Context context) {
        return mKsFeedAd.getFeedView(context);
    }

    public interface AdInteractionAdapterListener {

        void onAdClicked(); // 广告被点击

        void onAdShow(); // 信息流广告曝光

        void onDislikeClicked(); // 点击不喜欢

    }

    /**
     * The caller's listener is captured by the anonymous SDK listener, so it must be non-null
     * whenever the SDK fires a callback.
     */
    public void setAdInteractionAdapterListener(final AdInteractionAdapterListener mAdapterlistener) {
        mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() { // 广告交互监听器
            @Override
            public void onAdClicked() { // 信息流广告点击的回调
                mAdapterlistener.onAdClicked();
            }

            @Override
            public void onAdShow() {// 信息流广告曝光的回调
                mAdapterlistener.onAdShow();
            }

            @Override
            public void onDislikeClicked() { // 点击不喜欢的回调
                mAdapterlistener.onDislikeClicked();
            }

        });
    }

    public void setBidEcpm(int ecpm) {
        mKsFeedAd.setBidEcpm(ecpm);
    }

    public void setVideoPlayConfig(boolean isAllowAudio, boolean isDataFlowAutoStart) {
        // One config combines both flags: isAllowAudio maps to videoSoundEnable and
        // isDataFlowAutoStart maps to dataFlowAutoStart.
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(isAllowAudio).dataFlowAutoStart(isDataFlowAutoStart).build();

        mKsFeedAd.setVideoPlayConfig(videoPlayConfig);
    }


    /**
     * Changes only the sound setting, without building a full play config as setVideoPlayConfig
     * does.
     */
    public void setVideoSoundEnable(boolean isAllowAudio) {
        mKsFeedAd.setVideoSoundEnable(isAllowAudio);
    }


}
