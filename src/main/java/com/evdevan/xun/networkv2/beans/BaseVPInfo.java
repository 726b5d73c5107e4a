package com.evdevan.xun.networkv2.beans;

import android.content.Context;

/**
 * What a view hands its presenter for one request: the context and up to four texts whose
 * meaning the request gives (e.g. a JSON body, the host or key, the session token, an id).
 */
public class BaseVPInfo {
    Context mContext;
    String mInfo1;
    String mInfo2;
    String mInfo3;
    String mInfo4;

    public BaseVPInfo(Context context, String info1) {
        this(context, info1, null, null, null);
    }

    public BaseVPInfo(Context context, String info1, String info2) {
        this(context, info1, info2, null, null);
    }

    public BaseVPInfo(Context context, String info1, String info2, String info3) {
        this(context, info1, info2, info3, null);
    }

    public BaseVPInfo(Context context, String info1, String info2, String info3, String info4) {
        this.mContext = context;
        this.mInfo1 = info1;
        this.mInfo2 = info2;
        this.mInfo3 = info3;
        this.mInfo4 = info4;
    }

    public Context getmContext() {
        return mContext;
    }

    public String getmInfo1() {
        return mInfo1;
    }

    public void setmInfo1(String info1) {
        this.mInfo1 = info1;
    }

    public String getmInfo2() {
        return mInfo2;
    }

    public void setmInfo2(String info2) {
        this.mInfo2 = info2;
    }

    public String getmInfo3() {
        return mInfo3;
    }

    public void setmInfo3(String info3) {
        this.mInfo3 = info3;
    }

    public String getmInfo4() {
        return mInfo4;
    }

    public void setmInfo4(String info4) {
        this.mInfo4 = info4;
    }
}
