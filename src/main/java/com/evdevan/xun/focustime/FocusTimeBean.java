package com.evdevan.xun.focustime;

import com.evdevan.xun.beans.SilenceTime;

/**
 * One focus (or forbidden / young mode) period of the watch: a SilenceTime (start, end, week days,
 * on/off, id, advance option) with a name, a type (0 is a fixed period that cannot be deleted) and
 * whether calls may come in during it.
 */
public class FocusTimeBean extends SilenceTime {
    public int type;
    public String callInOnOff;

    public FocusTimeBean(String name, int type, String starthour, String startmin, String endhour, String endmin,
                         String days, String onoff, String timeStampId) {
        super(starthour, startmin, endhour, endmin, days, onoff, timeStampId);
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
