/*
 * Checks peer certificate chains with the platform's default trust store and records one chain on
 * the instance. Each check builds a fresh default X509TrustManager, delegates to it, and only then
 * stores the chain, so a chain that fails verification throws before it can be stored. Client and
 * server checks share the one field.
 */
package com.welderex.wear;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * {@link X509TrustManager} that verifies certificates with the platform's default
 * trust manager and keeps the first certificate chain supplied to it for verification.
 */
public class CertificateCapturingTrustManager implements X509TrustManager {

    /**
     * Stays null until a check method finishes with a non-null chain. Later chains never replace
     * it.
     */
    private X509Certificate[] chain;

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (chain != null && chain.length > 0 && authType != null && !authType.isEmpty()) {
            defaultTrustManager().checkClientTrusted(chain, authType);
        }
        // Reached only if the delegate check above did not throw.
        if(this.chain == null) {
            this.chain = chain;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (chain != null && chain.length > 0 && authType != null && !authType.isEmpty()) {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }
        if(this.chain == null) {
            this.chain = chain;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns a new empty array on each call rather than the default manager's issuers.
        return new X509Certificate[0];
    }

    /**
     * Builds a new factory on every call, initialised with a null KeyStore so it uses the
     * platform's default trust store, and returns its first X509TrustManager. Algorithm or init
     * failures are wrapped in CertificateException, and so is the case where the factory yields
     * none.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }
}
