/*
 * Carries a session id and an invite link returned together in JSON, read-only once parsed.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;

public class GenerateSessionInfo {

    @SerializedName("inviteLink")
    private String mInviteLink;

    @SerializedName("sessionId")
    private String mSessionId;

    public String getInviteLink() {
        return mInviteLink;
    }

    public String getSessionId() {
        return mSessionId;
    }
}
