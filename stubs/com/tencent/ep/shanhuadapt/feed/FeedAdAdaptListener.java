// Stand-in for the Tencent ad adapter (com.tencent.ep): receives loaded feed ads or the load error.
package com.tencent.ep.shanhuadapt.feed;

import java.util.List;

public interface FeedAdAdaptListener {
    void onError(int code, String msg);

    void onFeedAdLoad(List<KsFeedAdAdapt> ads);
}
