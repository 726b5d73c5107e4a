// Stand-in for the RFix hot-patch SDK (com.tencent.rfix): hears the patch steps.
package com.tencent.rfix.lib;

import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.lib.entity.RFixPatchResult;

public interface RFixListener {
    void onConfig(boolean success, int resultCode, PatchConfig config);

    void onDownload(boolean success, int resultCode, PatchConfig config, String path);

    void onInstall(boolean success, int resultCode, RFixPatchResult result);
}
