// Stand-in for the MediaTek LE profiles' heart rate listener: told each measured rate.
package com.mediatek.leprofiles.hr;

public interface HRListener {
    void onHRNotify(int heartRate);
}
