// Stand-in for the Ximalaya audio SDK (com.ximalaya): a live radio station.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
}
