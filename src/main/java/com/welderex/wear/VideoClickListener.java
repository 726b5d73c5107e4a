/*
 * Forwards a click on a video view to that view's playback callback, when one is set, tagged with
 * the click trigger source.
 */
package com.welderex.wear;

import android.view.View;

import com.jd.ad.sdk.bl.video.VideoRenderView;
import com.jd.ad.sdk.dl.common.CommonConstants$AdTriggerSourceType;

public class VideoClickListener implements View.OnClickListener {

    public final VideoRenderView videoView;

    public VideoClickListener(VideoRenderView glAdVideoView) {
        this.videoView = glAdVideoView;
    }

    @Override
    public void onClick(View view) {
        VideoRenderView videoRenderView = this.videoView;
        VideoPlayCallback videoPlayCallback = videoRenderView.q;
        if (videoPlayCallback != null) {
            // The trigger source is sent as the enum constant's ordinal, so its value follows that
            // constant's position in the enum.
            videoPlayCallback.onVideoClicked(videoRenderView.p, CommonConstants$AdTriggerSourceType.CLICK.ordinal());
        }
    }
}
