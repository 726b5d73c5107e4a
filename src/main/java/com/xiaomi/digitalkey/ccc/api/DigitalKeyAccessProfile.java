/*
 * Parcelable value holding a reserved int, a profile id and a byte payload. writeToParcel and the
 * Parcel constructor must keep the same order: reserved, then profileId, then payload. If the two
 * orders differ, the fields are read back scrambled.
 */
package com.xiaomi.digitalkey.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DigitalKeyAccessProfile implements Parcelable {

    public static final Creator<DigitalKeyAccessProfile> CREATOR = new Creator<DigitalKeyAccessProfile>() {
        @Override
        public DigitalKeyAccessProfile createFromParcel(Parcel source) {
            return new DigitalKeyAccessProfile(source);
        }

        @Override
        public DigitalKeyAccessProfile[] newArray(int size) {
            return new DigitalKeyAccessProfile[size];
        }
    };

    /**
     * The payload starts as 16 zero bytes. Reading from a Parcel replaces it with whatever array
     * was written, which may have any length.
     */
    byte[] payload = new byte[16];
    int profileId;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reserved);
        dest.writeInt(profileId);
        dest.writeByteArray(payload);
    }


    int reserved = 0;


    @Override
    public int describeContents() {
        return 0;
    }

    public DigitalKeyAccessProfile(int profileId){
        this.profileId = profileId;
    }

    public DigitalKeyAccessProfile(Parcel in) {
        reserved = in.readInt();
        profileId = in.readInt();
        payload = in.createByteArray();
    }

}
