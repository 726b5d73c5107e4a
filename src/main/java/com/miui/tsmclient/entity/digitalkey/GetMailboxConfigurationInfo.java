/*
 * Pairs a mailbox configuration with its display information, each parsed from its own nested JSON
 * object. Either getter returns null when its object is absent.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;

public class GetMailboxConfigurationInfo {

    @SerializedName("mailboxConfiguration")
    private MailboxConfigurationInfo mMailboxConfiguration;

    @SerializedName("displayInformation")
    private DisplayInformationInfo mDisplayInformation;

    public DisplayInformationInfo getDisplayInformation() {
        return mDisplayInformation;
    }

    public MailboxConfigurationInfo getMailboxConfiguration() {
        return mMailboxConfiguration;
    }
}
