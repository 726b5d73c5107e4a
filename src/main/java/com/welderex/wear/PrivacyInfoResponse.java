/*
 * Maps a response object to and from JSON with Gson. The outer object holds a status code, a
 * success flag, a message, a time string and a nested PrivacyData. PrivacyData's string fields
 * carry titles, texts, file names and links, alongside an integer version and an integer share
 * status. fromJson2 and toJson2 each build a new Gson, and the SerializedName keys fix the JSON
 * names in both directions. In each class, equals, hashCode and toString cover every field.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

//同步数据隐私信息返回
public class PrivacyInfoResponse {

    /**
     * Boxed types let a key missing from the JSON stay null instead of defaulting to 0 or false.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private PrivacyData data;
    @SerializedName("time")
    private String time;

    /**
     * Gson throws JsonSyntaxException on malformed input and returns null for null input.
     */
    public static PrivacyInfoResponse fromJson2(String json) {
        return new Gson().fromJson(json, PrivacyInfoResponse.class);
    }

    public PrivacyData getData() {
        return data;
    }

    /**
     * May return null when the key was absent; unboxing it without a check throws
     * NullPointerException.
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * Uses the same key names as parsing; by Gson's default, null fields are left out of the
     * output.
     */
    public String toJson2() {
        return new Gson().toJson(this);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;
        PrivacyInfoResponse that = (PrivacyInfoResponse) o;
        return Objects.equals(code, that.code) && Objects.equals(success, that.success) && Objects.equals(msg, that.msg) && Objects.equals(data, that.data) && Objects.equals(time, that.time);
    }

    /**
     * Hashes the same five fields that equals compares, so equal objects get equal hashes.
     */
    @Override public int hashCode() {
        return Objects.hash(code, success, msg, data, time);
    }

    /**
     * The label DataSharePrivacyInfo differs from the class name; string fields are quoted, while
     * numbers and the nested data are not.
     */
    @NonNull @Override public String toString() {
        return "DataSharePrivacyInfo{" + "code=" + code + ", success=" + success + ", msg='" + msg + '\'' + ", data=" + data + ", time='" + time + '\'' + '}';
    }

    /**
     * Has no setters, so its fields are set by Gson while parsing the data key.
     */
    public static class PrivacyData {
        @SerializedName("syncTitle")
        private String syncTitle;
        @SerializedName("authorizationContent")
        private String authorizationContent;
        @SerializedName("authorizationFileName")
        private String authorizationFileName;
        @SerializedName("authorizationFileUrl")
        private String authorizationFileUrl;
        @SerializedName("thirdPartyContent")
        private String thirdPartyContent;
        @SerializedName("thirdPartyUserAgreement")
        private String thirdPartyUserAgreement;
        @SerializedName("thirdPartyUserAgreementName")
        private String thirdPartyUserAgreementName;
        @SerializedName("thirdPartyPrivacy")
        private String thirdPartyPrivacy;
        @SerializedName("thirdPartyPrivacyName")
        private String thirdPartyPrivacyName;
        @SerializedName("xunSyncContent")
        private String xunSyncContent;
        @SerializedName("thirdPartySyncContent")
        private String thirdPartySyncContent;
        @SerializedName("syncRiskContent")
        private String syncRiskContent;
        @SerializedName("thirdPartyId")
        private String thirdPartyId;
        @SerializedName("ver")
        private Integer ver;
        /**
         * Integer status returned by both getDataShareStatus and getStatus.
         */
        @SerializedName("dataShareStatus")
        private Integer dataShareStatus;

        public String getAuthorizationContent() {
            return authorizationContent;
        }

        public String getAuthorizationFileName() {
            return authorizationFileName;
        }

        public String getAuthorizationFileUrl() {
            return authorizationFileUrl;
        }

        public Integer getDataShareStatus() {
            return dataShareStatus;
        }

        /**
         * Returns exactly what getDataShareStatus returns, including null.
         */
        public Integer getStatus() {
            return getDataShareStatus();
        }

        public String getSyncRiskContent() {
            return syncRiskContent;
        }

        /**
         * Compares all fifteen fields with Objects.equals, so two null values count as equal.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PrivacyData that = (PrivacyData) o;
            return Objects.equals(syncTitle, that.syncTitle) && Objects.equals(authorizationContent, that.authorizationContent) && Objects.equals(authorizationFileName, that.authorizationFileName) && Objects.equals(authorizationFileUrl, that.authorizationFileUrl) && Objects.equals(thirdPartyContent, that.thirdPartyContent) && Objects.equals(thirdPartyUserAgreement, that.thirdPartyUserAgreement) && Objects.equals(thirdPartyUserAgreementName, that.thirdPartyUserAgreementName) && Objects.equals(thirdPartyPrivacy, that.thirdPartyPrivacy) && Objects.equals(thirdPartyPrivacyName, that.thirdPartyPrivacyName) && Objects.equals(xunSyncContent, that.xunSyncContent) && Objects.equals(thirdPartySyncContent, that.thirdPartySyncContent) && Objects.equals(syncRiskContent, that.syncRiskContent) && Objects.equals(thirdPartyId, that.thirdPartyId) && Objects.equals(ver, that.ver) && Objects.equals(dataShareStatus, that.dataShareStatus);
        }

        public String getSyncTitle() {
            return syncTitle;
        }

        public String getThirdPartyContent() {
            return thirdPartyContent;
        }

        public String getThirdPartyPrivacy() {
            return thirdPartyPrivacy;
        }

        /**
         * Hashes the same fifteen fields that equals compares, keeping hashes consistent with
         * equality.
         */
        @Override public int hashCode() {
            return Objects.hash(syncTitle, authorizationContent, authorizationFileName, authorizationFileUrl, thirdPartyContent, thirdPartyUserAgreement, thirdPartyUserAgreementName, thirdPartyPrivacy, thirdPartyPrivacyName, xunSyncContent, thirdPartySyncContent, syncRiskContent, thirdPartyId, ver, dataShareStatus);
        }

        public String getThirdPartyPrivacyName() {
            return thirdPartyPrivacyName;
        }

        public String getThirdPartySyncContent() {
            return thirdPartySyncContent;
        }

        public String getThirdPartyUserAgreement() {
            return thirdPartyUserAgreement;
        }

        public String getThirdPartyUserAgreementName() {
            return thirdPartyUserAgreementName;
        }

        public Integer getVer() {
            return ver;
        }

        public String getXunSyncContent() {
            return xunSyncContent;
        }

        /**
         * Labelled DataDTO; string fields print inside single quotes, so a null string prints as
         * 'null'.
         */
        @NonNull @Override public String toString() {
            return "DataDTO{" + "syncTitle='" + syncTitle + '\'' + ", authorizationContent='" + authorizationContent + '\'' + ", authorizationFileName='" + authorizationFileName + '\'' + ", authorizationFileUrl='" + authorizationFileUrl + '\'' + ", thirdPartyContent='" + thirdPartyContent + '\'' + ", thirdPartyUserAgreement='" + thirdPartyUserAgreement + '\'' + ", thirdPartyUserAgreementName='" + thirdPartyUserAgreementName + '\'' + ", thirdPartyPrivacy='" + thirdPartyPrivacy + '\'' + ", thirdPartyPrivacyName='" + thirdPartyPrivacyName + '\'' + ", xunSyncContent='" + xunSyncContent + '\'' + ", thirdPartySyncContent='" + thirdPartySyncContent + '\'' + ", syncRiskContent='" + syncRiskContent + '\'' + ", thirdPartyId='" + thirdPartyId + '\'' + ", ver=" + ver + ", dataShareStatus=" + dataShareStatus + '}';
        }
    }
}
