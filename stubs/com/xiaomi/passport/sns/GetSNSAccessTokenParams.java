// Stand-in for the Xiaomi passport SDK's SNS sign-in request: the SNS code, the app and the state.
package com.xiaomi.passport.sns;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSNSAccessTokenParams implements Parcelable {
    public final String code;
    public final String appId;
    public final String state;

    public GetSNSAccessTokenParams(String code, String appId, String state) {
        this.code = code;
        this.appId = appId;
        this.state = state;
    }

    protected GetSNSAccessTokenParams(Parcel in) {
        code = in.readString();
        appId = in.readString();
        state = in.readString();
    }

    public static final Creator<GetSNSAccessTokenParams> CREATOR = new Creator<GetSNSAccessTokenParams>() {
        @Override
        public GetSNSAccessTokenParams createFromParcel(Parcel in) {
            return new GetSNSAccessTokenParams(in);
        }

        @Override
        public GetSNSAccessTokenParams[] newArray(int size) {
            return new GetSNSAccessTokenParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(appId);
        dest.writeString(state);
    }
}
