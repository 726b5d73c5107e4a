/*
 * Validates a request's URL at construction and picks an HttpConnector for http or an
 * HttpsConnector for https, matching the scheme without regard to case. Any failure in the
 * constructor, including a malformed URL or another scheme, is logged and rethrown wrapped in
 * jad_an.
 */
package com.welderex.wear;

import com.jd.ad.sdk.jad_do.jad_an;

import java.net.URL;

public abstract class NetworkTask {
    public RequestConfig request;
    public Connector connection;

    public NetworkTask(RequestConfig request) {
        try {
            this.request = request;
            URL url = new URL(request.getUrl());
            String protocol = url.getProtocol();

            if (!isSupportedProtocol(protocol)) {
                throw new IllegalArgumentException("Invalid protocol: " + protocol);
            }

            this.connection = createConnection(protocol);
        } catch (Throwable throwable) {
            AppLogger2.error("Exception while creating base task", throwable.getMessage());
            throw new jad_an(throwable);
        }
    }

    public final boolean isSupportedProtocol(String protocol) {
        return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
    }

    /**
     * The error branch cannot be reached from the constructor, which checks isSupportedProtocol
     * first, so it only matters for other callers.
     */
    public final Connector createConnection(String protocol) {
        if ("http".equalsIgnoreCase(protocol)) {
            return new HttpConnector();
        } else if ("https".equalsIgnoreCase(protocol)) {
            return new HttpsConnector();
        } else {
            throw new IllegalArgumentException("Unsupported protocol: " + protocol);
        }
    }
}
