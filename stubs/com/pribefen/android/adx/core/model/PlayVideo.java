// Stand-in for the YF ads SDK's ADX video player contract, as the ad's video view offers it.
package com.pribefen.android.adx.core.model;

import android.view.View;

public interface PlayVideo {
    void start();

    void pause(boolean manualPause);

    void reStart();

    void release();

    void stop();

    void setVolume(boolean isSilent);

    View getView();

    int getTotalTime();

    int getCurrentTime();

    int status();
}
