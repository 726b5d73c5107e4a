/*
 * Immutable ServiceCredential holding a service token and a secret, built only through parse from
 * a comma-separated string. Its request handler passes the secret to response decoding and uses it
 * to add a signature parameter, supplies the token, and leaves headers and other parameters
 * untouched. Equality and hashing cover both fields.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.xiaomi.micloudsdk.request.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ServiceTokenPair implements ServiceCredential {


    public final String serviceToken;


    public final String secret;


    private ServiceTokenPair(String serviceToken, String secret) {
        this.serviceToken = serviceToken;
        this.secret = secret;
    }


    /**
     * Parses "serviceToken,secret"; returns null when the input is not exactly two non-empty parts.
     */
    public static ServiceTokenPair parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Examples: "a,b" gives a pair; "a,b,c" has three parts and ",b" has an empty first part,
        // both null; for "a," split drops the trailing empty string, leaving one part, so also
        // null.
        String[] fragments = data.split(",");
        if (fragments.length != 2 || fragments[0].isEmpty() || fragments[1].isEmpty()) {
            return null;
        }
        return new ServiceTokenPair(fragments[0], fragments[1]);
    }


    @Override
    public RequestHandler newRequestHandler() {
        return new RequestHandler() {
            @Override
            public ResponseData parseResponse(String content) {
                // Decoding gets this pair's secret.
                return ResponseDecoder.decode(content, ServiceTokenPair.this.secret);
            }

            @Override
            public void addHeaders(List<Header> headers) {
            }

            @Override
            public void addParameters(ArrayList<NameValuePair> parameters) {
            }

            @Override
            public void signRequest(HttpUtils.HttpMethod method, String url, ArrayList<NameValuePair> parameters) throws UnsupportedEncodingException {
                // The list is changed in place: the signature entry is appended after the call, so
                // it is not among the values passed in.
                String signature = HttpUtils.c(method, url, parameters, ServiceTokenPair.this.secret);
                parameters.add(new BasicNameValuePair("signature", signature));
            }

            @Override
            public String getServiceToken() {
                return ServiceTokenPair.this.serviceToken;
            }
        };
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Exact class match; the class is final, so no subclass instance can compare equal.
        if (obj == null || ServiceTokenPair.class != obj.getClass()) {
            return false;
        }

        ServiceTokenPair pair = (ServiceTokenPair) obj;
        if (!Objects.equals(serviceToken, pair.serviceToken)) {
            return false;
        }

        return Objects.equals(secret, pair.secret);
    }


    @Override
    public int hashCode() {
        // Handles null fields, although parse never produces them.
        int result = serviceToken != null ? serviceToken.hashCode() : 0;

        result = result * 31 + (secret != null ? secret.hashCode() : 0);

        return result;
    }
}
