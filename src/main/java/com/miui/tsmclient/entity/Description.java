/*
 * Holds one text in three languages (simplified Chinese, traditional Chinese, English). It moves
 * that text between a Parcel, Gson (through the serialized names) and org.json (through serialize
 * and parse). getSpecificResourceByLanguage picks one of the three from the default locale at call
 * time, so the same instance can return different text after a locale change.
 */
package com.miui.tsmclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.database.JSONSerializable;
import com.miui.tsmclient.util.LogUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Description implements Parcelable, JSONSerializable, ObjectParser<Description> {
    private static final String KEY_CHS = "chs";
    private static final String KEY_CHT = "cht";
    private static final String KEY_EN = "en";

    public static final Creator<Description> CREATOR = new Creator<Description>() {
        @Override
        public Description createFromParcel(Parcel in) {
            return new Description(in);
        }

        @Override
        public Description[] newArray(int size) {
            return new Description[size];
        }
    };

    @SerializedName(KEY_CHS)
    private String mChs;

    @SerializedName(KEY_CHT)
    private String mCht;

    @SerializedName(KEY_EN)
    private String mEn;

    /**
     * Reads in the order chs, cht, en; writeToParcel must write the same order, or the strings
     * land in the wrong fields.
     */
    protected Description(Parcel in) {
        mChs = in.readString();
        mCht = in.readString();
        mEn = in.readString();
    }

    /**
     * Compares the whole locale, not just the language: zh_CN gives mChs and zh_TW gives mCht,
     * while zh_HK, plain zh or any other locale falls back to mEn.
     */
    public String getSpecificResourceByLanguage(){
        Locale locale = Locale.getDefault();
        if(Locale.SIMPLIFIED_CHINESE.equals(locale)){
            return mChs;
        }else if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
            return mCht;
        }
        return mEn;
    }

    @Override
    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset languages are left out of the
            // object rather than written as null.
            jsonObject.put(KEY_CHS, mChs);
            jsonObject.put(KEY_CHT, mCht);
            jsonObject.put(KEY_EN, mEn);
        } catch (JSONException e) {
            LogUtils.e("serialize Description", e);
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mChs);
        dest.writeString(mCht);
        dest.writeString(mEn);
    }

    @Override
    public Description parse(JSONObject jsonObject) {
        // A null object leaves the fields as they were; otherwise a missing key becomes an empty
        // string, and the same instance is returned.
        if (jsonObject != null) {
            mChs = jsonObject.optString(KEY_CHS);
            mCht = jsonObject.optString(KEY_CHT);
            mEn = jsonObject.optString(KEY_EN);
        }
        return this;
    }

    public Description() {
    }
}
