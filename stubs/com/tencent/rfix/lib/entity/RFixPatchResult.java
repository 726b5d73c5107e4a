// Stand-in for the RFix hot-patch SDK (com.tencent.rfix): the outcome of installing a patch.
package com.tencent.rfix.lib.entity;

public class RFixPatchResult {
    @Override
    public String toString() {
        return "RFixPatchResult{no patch}";
    }
}
