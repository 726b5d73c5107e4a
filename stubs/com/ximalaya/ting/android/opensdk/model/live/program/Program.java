// Stand-in for the Ximalaya audio SDK (com.ximalaya): a radio programme.
package com.ximalaya.ting.android.opensdk.model.live.program;

public class Program {
    private String programName;
    private String backPicUrl;

    public String getProgramName() {
        return programName;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }
}
