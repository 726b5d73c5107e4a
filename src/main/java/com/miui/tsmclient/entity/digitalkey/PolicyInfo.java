/*
 * Holds three policies keyed "ShareOwner", "ShareFriend" and "KTS". Each policy has up to four
 * steps, and each step has a retry count, a duration and a "next" string. A step missing from the
 * JSON is null, and absent numbers read as 0.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;

public class PolicyInfo {

    @SerializedName("ShareOwner")
    private Policy mShareOwnerPolicy;

    @SerializedName("ShareFriend")
    private Policy mShareFriendPolicy;

    @SerializedName("KTS")
    private Policy mKTSPolicy;

    public Policy getKTS() {
        return mKTSPolicy;
    }

    public Policy getShareFriend() {
        return mShareFriendPolicy;
    }

    public Policy getShareOwner() {
        return mShareOwnerPolicy;
    }

    public static class Policy {

        /**
         * Steps are public fields with no getters and are read directly; any of the four can be
         * null.
         */
        @SerializedName("step1")
        public Step mStep1;

        @SerializedName("step2")
        public Step mStep2;

        @SerializedName("step3")
        public Step mStep3;

        @SerializedName("step4")
        public Step mStep4;
    }

    public static class Step {

        @SerializedName("retry")
        private int mRetry;

        @SerializedName("duration")
        private int mDuration;

        @SerializedName("next")
        private String mNext;

        public int getDuration() {
            return mDuration;
        }

        public String getNext() {
            return mNext;
        }

        public int getRetry() {
            return mRetry;
        }
    }
}
