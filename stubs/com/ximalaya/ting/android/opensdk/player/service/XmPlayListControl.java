// Stand-in for the Ximalaya audio SDK (com.ximalaya): how the play list advances.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        PLAY_MODEL_LIST,
        PLAY_MODEL_LIST_LOOP,
        PLAY_MODEL_SINGLE_LOOP,
        PLAY_MODEL_RANDOM
    }
}
