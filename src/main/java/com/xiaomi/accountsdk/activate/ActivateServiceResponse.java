/*
 * Carries an ActivateServiceCallback across a Parcel. It writes the callback's binder, and when
 * read back through CREATOR it rebuilds a callback proxy from that binder.
 */
package com.xiaomi.accountsdk.activate;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivateServiceResponse implements Parcelable {
    public static final Creator<ActivateServiceResponse> CREATOR = new Creator<ActivateServiceResponse>() {
        @Override
        public ActivateServiceResponse createFromParcel(Parcel source) {
            return new ActivateServiceResponse(source);
        }

        @Override
        public ActivateServiceResponse[] newArray(int size) {
            return new ActivateServiceResponse[size];
        }
    };
    private ActivateServiceCallback service;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only the binder, so the receiving side calls back into the same callback object,
        // even from another process.
        out.writeStrongBinder(this.service.asBinder());
    }

    public ActivateServiceResponse(Parcel in) {
        this.service = ActivateServiceCallback.Stub.asInterface(in.readStrongBinder());
    }
}
