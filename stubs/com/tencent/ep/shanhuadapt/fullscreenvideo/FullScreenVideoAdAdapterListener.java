// Stand-in for the Tencent ad adapter (com.tencent.ep): receives loaded full-screen ads or the load error.
package com.tencent.ep.shanhuadapt.fullscreenvideo;

import java.util.List;

public interface FullScreenVideoAdAdapterListener {
    void onError(int code, String msg);

    void onFullScreenVideoAdLoad(List<KsFullScreenVideoAdAdapter> ads);
}
