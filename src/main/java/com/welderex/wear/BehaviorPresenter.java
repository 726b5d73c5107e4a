package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;

/**
 * The behaviour management screen's contract: it asks whether the watch's behaviour service answers
 * (loadBehaviorData with eid, key and token) and gets the answer's code in mInfo1 (onBehaviorLoaded).
 */
public interface BehaviorPresenter {

    void loadBehaviorData(BaseVPInfo info);

    void onBehaviorLoaded(BaseVPInfo info);
}
