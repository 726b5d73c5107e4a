/*
 * Parcelable pairing an access profile and a key id with a validity window held as LocalDateTime
 * values. Both time fields are written and read only on API level O and later, so the writer and
 * the reader must take the same branch for the field order to line up. On older levels only the
 * profile and the id travel, and the times stay null. The no-argument constructor is private, so
 * outside code builds instances only from a Parcel.
 */
package com.xiaomi.digitalkey.ccc.api;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.time.LocalDateTime;

public class KeyConfigurationData implements Parcelable {
    DigitalKeyAccessProfile accessProfile;
    String keyId;

    LocalDateTime validFrom;
    LocalDateTime validUntil;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested profile is written with the caller's flags. It is read back at the
        // constructor using the profile class's loader.
        dest.writeParcelable(accessProfile, flags);
        dest.writeString(keyId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // LocalDateTime has no Parcel primitive, so it goes through Java serialization. A null
            // time is written and read back as null.
            dest.writeSerializable(validFrom);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dest.writeSerializable(validUntil);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private KeyConfigurationData() {

    }

    public KeyConfigurationData(Parcel in) {
        accessProfile = in.readParcelable(DigitalKeyAccessProfile.class.getClassLoader());
        keyId = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            validFrom = (LocalDateTime) in.readSerializable();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            validUntil = (LocalDateTime) in.readSerializable();
        }
    }

    public static final Creator<KeyConfigurationData> CREATOR = new Creator<KeyConfigurationData>() {
        @Override
        public KeyConfigurationData createFromParcel(Parcel source) {
            return new KeyConfigurationData(source);
        }

        @Override
        public KeyConfigurationData[] newArray(int size) {
            return new KeyConfigurationData[size];
        }
    };

}
