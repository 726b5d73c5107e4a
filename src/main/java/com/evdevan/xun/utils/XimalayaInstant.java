/*
 * Holds one process-wide setup of the audio SDK. The first getInstance call sets the player's
 * audio-focus handling, initializes the request client with AppConfig3.APP_KEY and a default page
 * size of 20, and starts the player manager, which callers then fetch through the getter. The
 * play-without-Wi-Fi flag is only stored here for other code to read.
 */
package com.evdevan.xun.utils;

import android.content.Context;

import com.welderex.wear.AppConfig3;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;

public class XimalayaInstant {
    /**
     * volatile, so the double-checked locking in getInstance hands a fully built object to other
     * threads.
     */
    private volatile  static XimalayaInstant ximalayaInstant;



    private XmPlayerManager mXimalayaPlayerManager;

    public boolean isPlayWithoutWifi() {
        return isPlayWithoutWifi;
    }

    public void setPlayWithoutWifi(boolean playWithoutWifi) {
        isPlayWithoutWifi = playWithoutWifi;
    }

    private boolean isPlayWithoutWifi=false;

    private XimalayaInstant(Context mContext){
        XmPlayerConfig.getInstance(mContext).setSDKHandleAudioFocus(true);
        XmPlayerConfig.getInstance(mContext).setSDKHandlePhoneComeAudioFocus(true);
        XmPlayerConfig.getInstance(mContext).setSDKHandleHeadsetPlugAudioFocus(true);
        CommonRequest mXimalaya = CommonRequest.getInstanse();
        mXimalaya.init(mContext, AppConfig3.APP_KEY);
        mXimalaya.setDefaultPagesize(20);

         mXimalayaPlayerManager = XmPlayerManager.getInstance(mContext);
        mXimalayaPlayerManager.init();
        // The connect callback is empty, so connection is neither awaited nor reported here.
        mXimalayaPlayerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {

            }
        });
    }

    /**
     * Only the first caller's Context is used; later calls return the existing instance and ignore
     * their own Context.
     */
    public static XimalayaInstant getInstance(Context mContext){
        if (ximalayaInstant == null) {
            synchronized (XimalayaInstant.class) {
                if (ximalayaInstant == null) {
                    ximalayaInstant = new XimalayaInstant(mContext);
                }
            }
        }
        return ximalayaInstant;
    }

    public XmPlayerManager getmXimalayaPlayerManager() {
        return mXimalayaPlayerManager;
    }

    public void setmXimalayaPlayerManager(XmPlayerManager mXimalayaPlayerManager) {
        this.mXimalayaPlayerManager = mXimalayaPlayerManager;
    }
}
