/*
 * Wraps the KsAdSDK load manager so that callers request feed, full-screen video and reward video
 * ads by position id and get back this package's wrapper objects instead of SDK types. Each loader
 * builds a KsScene from the position id and passes an anonymous SDK listener. That listener
 * forwards errors unchanged and wraps each loaded ad one-to-one before handing the list to the
 * caller's listener. Results arrive asynchronously through those listeners, not as return values.
 * loadContentPage makes no SDK call and simply constructs a new KsContentPageAdapt.
 */
package com.tencent.ep.shanhuadapt;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.tencent.ep.shanhuadapt.content.KsContentPageAdapt;
import com.tencent.ep.shanhuadapt.feed.FeedAdAdaptListener;
import com.tencent.ep.shanhuadapt.feed.KsFeedAdAdapt;
import com.tencent.ep.shanhuadapt.fullscreenvideo.FullScreenVideoAdAdapterListener;
import com.tencent.ep.shanhuadapt.fullscreenvideo.KsFullScreenVideoAdAdapter;
import com.tencent.ep.shanhuadapt.rewardvideo.KsRewardVideoAdAdaptor;
import com.tencent.ep.shanhuadapt.rewardvideo.RewardVideoAdAdapterListener;

import java.util.ArrayList;
import java.util.List;

public class AdManagerAdapter {


    /**
     * 加载内容化聚合组件
     *
     * @param positionId
     * @return
     */
    public static KsContentPageAdapt loadContentPage(long positionId) {

        return new KsContentPageAdapt();
    }


    /**
     * num is passed to adNum as the number of feed ads to request. The listener is captured by the
     * anonymous SDK callback and dereferenced there, so it must be non-null when the SDK responds.
     */
    public static void loadFeedAd(long posId, int num, final FeedAdAdaptListener mFeedAdAdaptListener) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(new KsScene.Builder(posId)
                .adNum(num)
                .build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's error code and message reach the caller untouched, so callers
                // interpret them as SDK codes.
                mFeedAdAdaptListener.onError(i, s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // Wraps each SDK ad in order, so index i of the delivered list matches index i of
                // the SDK list; an empty SDK list yields an empty list.
                List<KsFeedAdAdapt> mlist = new ArrayList<>();
                for (KsFeedAd ksFeedAd : list) {
                    mlist.add(new KsFeedAdAdapt(ksFeedAd));
                }
                mFeedAdAdaptListener.onFeedAdLoad(mlist);
            }
        });

    }

    public static void loadFullScreenVideoAd(long posId, final FullScreenVideoAdAdapterListener mFullScreenVideoAdAdapterListener) {
        // The scene carries only the position id, so no ad count is set for this request.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(new KsScene.Builder(posId).build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                mFullScreenVideoAdAdapterListener.onError(i, s);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {

                List<KsFullScreenVideoAdAdapter> mlist = new ArrayList<>();
                for (KsFullScreenVideoAd ksFullScreenVideoAd : list) {
                    mlist.add(new KsFullScreenVideoAdAdapter(ksFullScreenVideoAd));
                }
                mFullScreenVideoAdAdapterListener.onFullScreenVideoAdLoad(mlist);
            }
        });
    }

    public static void loadRewardVideoAd(long posId, final RewardVideoAdAdapterListener mRewardVideoAdAdapterListener) {
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(posId).build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                mRewardVideoAdAdapterListener.onError(i, s);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                List<KsRewardVideoAdAdaptor> ksRewardVideoAdAdaptors = new ArrayList<>();
                // A null list from the SDK is treated as empty, so the caller always receives a
                // non-null, possibly empty, list.
                if (list != null) {
                    for (KsRewardVideoAd ksRewardVideoAd : list) {
                        ksRewardVideoAdAdaptors.add(new KsRewardVideoAdAdaptor(ksRewardVideoAd));
                    }
                }
                mRewardVideoAdAdapterListener.onRewardVideoAdLoad(ksRewardVideoAdAdaptors);
            }
        });


    }

}
