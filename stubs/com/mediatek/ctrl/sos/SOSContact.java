// Stand-in for the MediaTek wearable SDK's SOS contact: a name and a number.
package com.mediatek.ctrl.sos;

public class SOSContact {
    public String mName;
    public String number;

    public SOSContact() {
    }

    public SOSContact(String name, String number) {
        this.mName = name;
        this.number = number;
    }
}
