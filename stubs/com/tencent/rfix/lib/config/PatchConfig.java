// Stand-in for the RFix hot-patch SDK (com.tencent.rfix): a patch's configuration (there are no patches here).
package com.tencent.rfix.lib.config;

public class PatchConfig {
}
