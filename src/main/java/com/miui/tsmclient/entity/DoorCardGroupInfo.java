/*
 * Describes a door card group filled by Gson, with a code, title, description, card type, logo and
 * action text, and lets it travel between components as a Parcelable. getDoorCardProduct converts
 * the group into a new DoorCardProduct for code that works with products rather than groups. Only
 * the fields declared here go through the Parcel; anything inherited from CommonResponseInfo is
 * not written by this class.
 */
package com.miui.tsmclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;

public class DoorCardGroupInfo extends CommonResponseInfo implements Parcelable {
    private final static String CODE = "code";
    private final static String TITLE = "title";
    private final static String DESC = "descrption";
    private final static String CARD_TYPE = "cardType";
    private final static String ACTION_UI_TEXT = "actionUIText";

    @SerializedName(CODE)
    private String mCode;

    @SerializedName(TITLE)
    private String mTitle;

    @SerializedName(DESC)
    private String mDesc;

    @SerializedName(CARD_TYPE)
    private int mCardType;

    @SerializedName(ACTION_UI_TEXT)
    private String mActionUIText;

    @SerializedName("logo")
    private String mLogo;

    /**
     * Reads code, title, desc, cardType, logo, actionUIText in that order, with logo before
     * actionUIText unlike the field declarations; writeToParcel must keep the same sequence.
     */
    public DoorCardGroupInfo(Parcel in) {
        mCode = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mCardType = in.readInt();
        mLogo = in.readString();
        mActionUIText = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActionUIText() {
        return mActionUIText;
    }

    public int getCardType() {
        return mCardType;
    }

    public String getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public DoorCardProduct getDoorCardProduct() {
        // Builds a fresh product on every call, mapping title to product name and desc to product
        // description; mCode is not copied.
        DoorCardProduct doorCardProduct = new DoorCardProduct();
        doorCardProduct.setCardType(mCardType);
        doorCardProduct.setProductName(mTitle);
        doorCardProduct.setProductDesc(mDesc);
        doorCardProduct.setLogo(mLogo);
        doorCardProduct.setActionUIText(mActionUIText);
        return doorCardProduct;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeInt(mCardType);
        dest.writeString(mLogo);
        dest.writeString(mActionUIText);
    }

    /**
     * Parcel uses this to rebuild instances through the Parcel constructor.
     */
    public static final Creator<DoorCardGroupInfo> CREATOR = new Creator<DoorCardGroupInfo>() {
        @Override
        public DoorCardGroupInfo createFromParcel(Parcel in) {
            return new DoorCardGroupInfo(in);
        }

        @Override
        public DoorCardGroupInfo[] newArray(int size) {
            return new DoorCardGroupInfo[size];
        }
    };

}
