/*
 * Maps a server response whose "data" object may carry a dialog description, and picks localized
 * strings for it. Gson fills the nested types from the JSON, and callers reach them through
 * getAccessControlUIInfo, then the style, then the buttons. The title and content getters pick a
 * Simplified Chinese, Traditional Chinese or default string from the device's default locale on
 * each call, so the result follows locale changes without parsing the JSON again.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;

import java.util.Locale;

public class AccessControlResponseInfo extends CommonResponseInfo {

    /**
     * The tipUIType value that marks the tip as a dialog, checked by isDialog.
     */
    private static final int TIP_UI_TYPE_DIALOG = 2;

    @SerializedName("data")
    private AccessControlDialogInfo mAccessControlDialogInfo;

    /**
     * Returns null when the response has no "data" object, so callers need not check the wrapper.
     * A present "data" with no "dialog" also yields null.
     */
    public AccessControlUIInfo getAccessControlUIInfo() {
        return mAccessControlDialogInfo != null ? mAccessControlDialogInfo.getDialog() : null;
    }

    public static class AccessControlDialogInfo {

        @SerializedName("dialog")
        private AccessControlUIInfo mDialog;

        public AccessControlUIInfo getDialog() {
            return mDialog;
        }
    }

    public static class AccessControlUIInfo {

        @SerializedName("tipUIType")
        private int mTipUIType;

        @SerializedName("style")
        private AccessControlUIStyle mStyle;

        public AccessControlUIStyle getStyle() {
            return mStyle;
        }

        public int getTipUIType() {
            return mTipUIType;
        }

        /**
         * An absent tipUIType leaves the int at Gson's default of 0, so a missing field reads as
         * not a dialog.
         */
        public boolean isDialog() {
            return mTipUIType == TIP_UI_TYPE_DIALOG;
        }
    }

    public static class AccessControlUIStyle {

        @SerializedName("title")
        private String mTitle;

        @SerializedName("cnTitle")
        private String mCnTitle;

        @SerializedName("twTitle")
        private String mTwTitle;

        @SerializedName("content")
        private String mContent;

        @SerializedName("cnContent")
        private String mCnContent;

        @SerializedName("twContent")
        private String mTwContent;

        @SerializedName("positiveButton")
        private AccessControlButtonInfo mPositiveButton;

        @SerializedName("negativeButton")
        private AccessControlButtonInfo mNegativeButton;

        /**
         * Locale.equals compares language, country, script and variant, so only exactly zh_CN
         * picks mCnTitle and only zh_TW picks mTwTitle. zh_Hans_CN or zh_HK fall through to
         * mTitle. If the chosen localized string was absent from the JSON, null is returned with
         * no fallback to mTitle.
         */
        public String getTitle() {
            Locale locale = Locale.getDefault();
            if (locale.equals(Locale.CHINA)) {
                return mCnTitle;
            } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                return mTwTitle;
            }
            return mTitle;
        }

        public String getContent() {
            Locale locale = Locale.getDefault();
            if (locale.equals(Locale.CHINA)) {
                return mCnContent;
            } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                return mTwContent;
            }
            return mContent;
        }

        public AccessControlButtonInfo getPositiveButton() {
            return mPositiveButton;
        }

        public AccessControlButtonInfo getNegativeButton() {
            return mNegativeButton;
        }
    }

    public static class AccessControlButtonInfo {

        /**
         * The two link kinds mLinkType can name. Any other value, including 0 when linkType is
         * absent, matches neither.
         */
        public static final int URI_SCHEME = 1;
        public static final int DEEP_LINK = 2;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("cnTitle")
        private String mCnTitle;

        @SerializedName("twTitle")
        private String mTwTitle;

        @SerializedName("linkType")
        private int mLinkType;

        @SerializedName("link")
        private String mLink;

        public String getLink() {
            return mLink;
        }

        public int getLinkType() {
            return mLinkType;
        }

        public String getTitle() {
            Locale locale = Locale.getDefault();
            if (locale.equals(Locale.CHINA)) {
                return mCnTitle;
            } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                return mTwTitle;
            }
            return mTitle;
        }
    }
}
