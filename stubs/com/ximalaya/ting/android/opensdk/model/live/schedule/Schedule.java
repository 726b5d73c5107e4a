// Stand-in for the Ximalaya audio SDK (com.ximalaya): a radio programme slot.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    private Program relatedProgram;

    public Program getRelatedProgram() {
        return relatedProgram;
    }
}
