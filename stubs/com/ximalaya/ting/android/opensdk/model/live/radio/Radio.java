// Stand-in for the Ximalaya audio SDK (com.ximalaya): a live radio station.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
    private String radioName;
    private String radioDesc;
    private String coverUrlSmall;
    private String coverUrlLarge;

    public String getRadioName() {
        return radioName;
    }

    public String getRadioDesc() {
        return radioDesc;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
