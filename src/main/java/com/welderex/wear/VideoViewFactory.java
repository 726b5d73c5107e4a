/*
 * Video creation and binding contract: builds a render view for a position id and ad slot, given a
 * start time and render and play listeners, then binds a view with options.
 */
package com.welderex.wear;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.bl.video.VideoRenderView;
import com.jd.ad.sdk.dl.model.JADSlot;

/**
 * 视频创建和绑定接口
 */
public interface VideoViewFactory {
    VideoRenderView createVideoView(Context context, @NonNull String posId,
                                           @NonNull JADSlot adSlot, long startTime, VideoRenderListener renderListener, VideoPlayListener videoListener);

    void bindVideoView(Context context, VideoRenderView videoView, VideoOption option);
}
