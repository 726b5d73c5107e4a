package com.evdevan.xun.communityTopics.beans;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A picture or video of the phone's albums: its uri, file path, time, name and MIME type.
 * Two images are equal when their uris are.
 */
public class Image implements Parcelable {
    private final Uri uri;
    private final String imagePath;
    private final long time;
    private final String name;
    private final String mimeType;

    public Image(Uri uri, String imagePath, long time, String name, String mimeType) {
        this.uri = uri;
        this.imagePath = imagePath;
        this.time = time;
        this.name = name;
        this.mimeType = mimeType;
    }

    protected Image(Parcel in) {
        this(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readLong(), in.readString(), in.readString());
    }

    public Uri getUri() {
        return uri;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && Objects.equals(uri, ((Image) o).uri);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uri);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(imagePath);
        dest.writeLong(time);
        dest.writeString(name);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
