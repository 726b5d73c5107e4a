/*
 * Describes how pairing is presented: whether an end screen with introduction items is shown,
 * whether pairing may run in the wallet, and an optional prompt with a title and message. Gson
 * builds it from JSON, and Parcelable lets it pass between Android components; both paths fill the
 * same fields. Each introduction item holds a picture URL and two Description objects with
 * Simplified Chinese, Traditional Chinese and English text, and the item picks one from the
 * default locale when read. Every writeToParcel must write fields in exactly the order its Parcel
 * constructor reads them.
 */
package com.miui.tsmclient.entity.digitalkey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PairingConfig implements Parcelable {
    @SerializedName("enablePairingEndUI")
    private boolean isSupportPairingEndUI;

    @SerializedName("pairingEndUI")
    private PairingEndUI mPairingEndUI;

    @SerializedName("supportPairingInWallet")
    private boolean isSupportPairingInWallet;

    @SerializedName("enablePromptUI")
    private boolean isSupportPromptUI;

    @SerializedName("promptUITitle")
    private String mOPGuideUITitle;

    @SerializedName("promptUIMessage")
    private String mOPGuideUIDesc;

    /**
     * Reads in the order writeToParcel writes: a boolean byte, the nested end UI, two more boolean
     * bytes, then the title and message. Moving one line shifts every later field.
     */
    public PairingConfig(Parcel in) {
        isSupportPairingEndUI = in.readByte() != 0;
        // Uses the nested class's loader so the Parcel can find PairingEndUI's CREATOR. A null
        // written by writeParcelable reads back as null.
        mPairingEndUI = in.readParcelable(PairingEndUI.class.getClassLoader());
        isSupportPairingInWallet = in.readByte() != 0;
        isSupportPromptUI = in.readByte() != 0;
        mOPGuideUITitle = in.readString();
        mOPGuideUIDesc = in.readString();
    }

    public static final Creator<PairingConfig> CREATOR = new Creator<PairingConfig>() {
        @Override
        public PairingConfig createFromParcel(Parcel in) {
            return new PairingConfig(in);
        }

        @Override
        public PairingConfig[] newArray(int size) {
            return new PairingConfig[size];
        }
    };

    public boolean isSupportPairingEndUI() {
        return isSupportPairingEndUI;
    }

    /**
     * With no end UI, a new empty list is returned and not stored, so adding to it changes
     * nothing. Otherwise the end UI's own stored list is returned.
     */
    public List<PairingEndUIItem> getIntroductionItems() {
        if (mPairingEndUI == null) {
            return new ArrayList<>();
        }
        return mPairingEndUI.getIntroductionItems();
    }

    public boolean isSupportPairingInWallet() {
        return isSupportPairingInWallet;
    }

    public boolean isSupportPromptUI() {
        return isSupportPromptUI;
    }

    public String getOPGuideTitle() {
        return mOPGuideUITitle;
    }

    public String getOPGuideDesc() {
        return mOPGuideUIDesc;
    }

    /**
     * Keeps item order: items [a, b] give [a.url, b.url]. An item without pictureUrl adds null, so
     * the result always has as many entries as there are items.
     */
    public List<String> getIntroductionUrls() {
        List<PairingEndUIItem> items = getIntroductionItems();
        List<String> strList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            strList.add(items.get(i).getUrl());
        }
        return strList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each boolean goes as one byte, 1 or 0, matching the != 0 reads in the constructor.
        parcel.writeByte((byte) (isSupportPairingEndUI ? 1 : 0));
        parcel.writeParcelable(mPairingEndUI, i);
        parcel.writeByte((byte) (isSupportPairingInWallet ? 1 : 0));
        parcel.writeByte((byte) (isSupportPromptUI ? 1 : 0));
        parcel.writeString(mOPGuideUITitle);
        parcel.writeString(mOPGuideUIDesc);
    }

    public static class PairingEndUI implements Parcelable {
        @SerializedName("item")
        private List<PairingEndUIItem> mItems;

        /**
         * A list written as null comes back null; getIntroductionItems handles that.
         */
        public PairingEndUI(Parcel in) {
            mItems = in.createTypedArrayList(PairingEndUIItem.CREATOR);
        }

        /**
         * Replaces a null list with an empty one and keeps it, so later calls return the same list
         * object.
         */
        public List<PairingEndUIItem> getIntroductionItems() {
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            return mItems;
        }

        public static final Creator<PairingEndUI> CREATOR = new Creator<PairingEndUI>() {
            @Override
            public PairingEndUI createFromParcel(Parcel in) {
                return new PairingEndUI(in);
            }

            @Override
            public PairingEndUI[] newArray(int size) {
                return new PairingEndUI[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            parcel.writeTypedList(mItems);
        }
    }

    public static class PairingEndUIItem implements Parcelable {
        @SerializedName("type")
        private String mType;

        @SerializedName("pictureUrl")
        private String mUrl;

        @SerializedName("mainTitle")
        private Description mTitle;

        @SerializedName("subTitle")
        private Description mSubtitle;

        /**
         * Reads type, URL, title and subtitle in the order writeToParcel writes them.
         */
        public PairingEndUIItem(Parcel parcel) {
            mType = parcel.readString();
            mUrl = parcel.readString();
            mTitle = parcel.readParcelable(Description.class.getClassLoader());
            mSubtitle = parcel.readParcelable(Description.class.getClassLoader());
        }

        public String getUrl() {
            return mUrl;
        }

        /**
         * Country is checked first. CN with language zh gives mChs, CN with any other language
         * falls to mEn, TW gives mCht whatever the language, and any other country gives mEn.
         * Codes are compared ignoring case, so "CN" and "cn" match alike.
         */
        private String getSpecificResourceByLanguage(Description description) {
            String country = Locale.getDefault().getCountry();
            if ("cn".equalsIgnoreCase(country)) {
                String language = Locale.getDefault().getLanguage();
                if ("zh".equalsIgnoreCase(language)) {
                    return description.mChs;
                }
            } else if ("tw".equalsIgnoreCase(country)) {
                return description.mCht;
            }
            return description.mEn;
        }

        public String getTitle() {
            return getSpecificResourceByLanguage(mTitle);
        }

        public String getSubtitle() {
            return getSpecificResourceByLanguage(mSubtitle);
        }

        public static final Creator<PairingEndUIItem> CREATOR = new Creator<PairingEndUIItem>() {
            @Override
            public PairingEndUIItem createFromParcel(Parcel in) {
                return new PairingEndUIItem(in);
            }

            @Override
            public PairingEndUIItem[] newArray(int size) {
                return new PairingEndUIItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            parcel.writeString(mType);
            parcel.writeString(mUrl);
            parcel.writeParcelable(mTitle, i);
            parcel.writeParcelable(mSubtitle, i);
        }
    }

    public static class Description implements Parcelable {
        @SerializedName("chs")
        private String mChs;

        @SerializedName("cht")
        private String mCht;

        @SerializedName("en")
        private String mEn;

        /**
         * The field order chs, cht, en must match writeToParcel.
         */
        public Description(Parcel parcel) {
            mChs = parcel.readString();
            mCht = parcel.readString();
            mEn = parcel.readString();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            parcel.writeString(mChs);
            parcel.writeString(mCht);
            parcel.writeString(mEn);
        }
    }
}
