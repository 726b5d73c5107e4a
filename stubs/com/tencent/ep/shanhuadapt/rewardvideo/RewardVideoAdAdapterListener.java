// Stand-in for the Tencent ad adapter (com.tencent.ep): receives loaded reward ads or the load error.
package com.tencent.ep.shanhuadapt.rewardvideo;

import java.util.List;

public interface RewardVideoAdAdapterListener {
    void onError(int code, String msg);

    void onRewardVideoAdLoad(List<KsRewardVideoAdAdaptor> ads);
}
