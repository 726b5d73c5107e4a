/*
 * Holds a JSON response that Gson fills by the SerializedName keys: an envelope of code, success,
 * msg and time around a nested data object of privacy and user-agreement fields. Only data and
 * some of its fields have getters, while both classes compare, hash and print all of their fields.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PrivacyUpdateResponse {
    /**
     * Boxed types stay null when a key is missing from the JSON, rather than defaulting to 0 or
     * false.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private PrivacyUpdateData data;
    @SerializedName("time")
    private String time;

    /**
     * Returns null when the response had no data object.
     */
    public PrivacyUpdateData getData() {
        return data;
    }

    /**
     * Nested payload; thirdPartyId and eid have no getters but still take part in equals, hashCode
     * and toString.
     */
    public static class PrivacyUpdateData {
        @SerializedName("thirdPartyId")
        private String thirdPartyId;
        @SerializedName("eid")
        private String eid;
        @SerializedName("content")
        private String content;
        @SerializedName("ver")
        private Integer ver;
        @SerializedName("thirdPartyUserAgreement")
        private String thirdPartyUserAgreement;
        @SerializedName("thirdPartyUserAgreementName")
        private String thirdPartyUserAgreementName;
        @SerializedName("thirdPartyPrivacy")
        private String thirdPartyPrivacy;
        @SerializedName("thirdPartyPrivacyName")
        private String thirdPartyPrivacyName;

        public String getContent() {
            return content;
        }

        public String getThirdPartyPrivacy() {
            return thirdPartyPrivacy;
        }

        public String getThirdPartyPrivacyName() {
            return thirdPartyPrivacyName;
        }

        public String getThirdPartyUserAgreement() {
            return thirdPartyUserAgreement;
        }

        public String getThirdPartyUserAgreementName() {
            return thirdPartyUserAgreementName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The exact-class check means an instance of a subclass never equals this one.
            if (o == null || getClass() != o.getClass()) return false;
            PrivacyUpdateData that = (PrivacyUpdateData) o;
            // Objects.equals treats two nulls as equal, so two payloads with every field absent
            // compare equal.
            return Objects.equals(thirdPartyId, that.thirdPartyId) && Objects.equals(eid, that.eid) && Objects.equals(content, that.content) && Objects.equals(ver, that.ver) && Objects.equals(thirdPartyUserAgreement, that.thirdPartyUserAgreement) && Objects.equals(thirdPartyUserAgreementName, that.thirdPartyUserAgreementName) && Objects.equals(thirdPartyPrivacy, that.thirdPartyPrivacy) && Objects.equals(thirdPartyPrivacyName, that.thirdPartyPrivacyName);
        }

        public Integer getVer() {
            return ver;
        }

        @Override
        public int hashCode() {
            // Hashes the same eight fields that equals compares, which keeps the two consistent.
            return Objects.hash(thirdPartyId, eid, content, ver, thirdPartyUserAgreement, thirdPartyUserAgreementName, thirdPartyPrivacy, thirdPartyPrivacyName);
        }

        @NonNull
        @Override
        public String toString() {
            // Labels the output DataDTO, not the class name; null fields print as null.
            return "DataDTO{" +
                    "thirdPartyId='" + thirdPartyId + '\'' +
                    ", eid='" + eid + '\'' +
                    ", content='" + content + '\'' +
                    ", ver=" + ver +
                    ", thirdPartyUserAgreement='" + thirdPartyUserAgreement + '\'' +
                    ", thirdPartyUserAgreementName='" + thirdPartyUserAgreementName + '\'' +
                    ", thirdPartyPrivacy='" + thirdPartyPrivacy + '\'' +
                    ", thirdPartyPrivacyName='" + thirdPartyPrivacyName + '\'' +
                    '}';
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PrivacyUpdateResponse that = (PrivacyUpdateResponse) o;
        // data is compared through PrivacyUpdateData.equals, so two responses match only when
        // every nested field matches too.
        return Objects.equals(code, that.code) && Objects.equals(success, that.success) && Objects.equals(msg, that.msg) && Objects.equals(data, that.data) && Objects.equals(time, that.time);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, success, msg, data, time);
    }

    @NonNull
    @Override
    public String toString() {
        // Labels the output DataSharePrivacyUpdateInfo and prints data through its own toString.
        return "DataSharePrivacyUpdateInfo{" +
                "code=" + code +
                ", success=" + success +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", time='" + time + '\'' +
                '}';
    }
}
