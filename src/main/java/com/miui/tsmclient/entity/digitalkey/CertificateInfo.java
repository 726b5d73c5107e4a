/*
 * Carries a certificate string and its type string, read from the "cert" and "certType" JSON keys.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;

public class CertificateInfo {

    @SerializedName("cert")
    private String mCertificate;

    @SerializedName("certType")
    private String mCertificateType;

    public String getCertificate() {
        return mCertificate;
    }

    public String getCertificateType() {
        return mCertificateType;
    }
}
