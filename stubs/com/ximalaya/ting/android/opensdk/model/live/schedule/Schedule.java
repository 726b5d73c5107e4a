// Stand-in for the Ximalaya audio SDK (com.ximalaya): a radio programme.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Schedule extends PlayableModel {
}
