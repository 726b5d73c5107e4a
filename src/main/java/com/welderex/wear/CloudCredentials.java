/*
 * Supplies request settings that authenticate cloud calls with a token and client ID sent as plain
 * request parameters. Each getRequestConfig call builds a new config that adds an Origin header,
 * returns no service token, does nothing in request preparation and hands out a cipher that
 * returns its input unchanged.
 */
package com.welderex.wear;

import com.xiaomi.micloudsdk.exception.CipherException;
import com.xiaomi.micloudsdk.request.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class CloudCredentials implements CloudRequestProvider {
    /**
     * Both values are fixed at creation and read by every config this instance returns.
     */
    private final String token;
    private final String clientId;

    private CloudCredentials(String token, String clientId) {
        this.token = token;
        this.clientId = clientId;
    }

    /**
     * @param token value sent as the "token" request parameter
     * @param clientId value sent as the "clientId" request parameter
     */
    public static CloudCredentials create(String token, String clientId) {
        return new CloudCredentials(token, clientId);
    }

    @Override
    public CloudRequestProvider.RequestConfig getRequestConfig() {
        return new RequestConfig() {
            @Override
            public void addHeaders(List<Header> header) {
                header.add(new BasicHeader("Origin", "www.mi.com"));
            }
            @Override
            public String getServiceToken() {
                // No service token is supplied, so callers get null here.
                return null;
            }
            @Override
            public void addParams(ArrayList<NameValuePair> arrayList) {
                // Appended after whatever parameters the list already holds, clientId first, then
                // token.
                arrayList.add(new BasicNameValuePair("clientId", clientId));
                arrayList.add(new BasicNameValuePair("token", token));
            }
            @Override
            public void prepareRequest(HttpUtils.HttpMethod httpMethod, String str, ArrayList<NameValuePair> arrayList) {}
            @Override
            public RequestCipher getCipher(String str) {
                // Pass-through cipher: values are sent unencrypted
                return new RequestCipher(){
                    @Override
                    public String encrypt(String str2) throws CipherException {
                        return str2;
                    }
                    @Override
                    public String decrypt(String str2) throws CipherException {
                        return str2;
                    }
                };
            }
        };
    }
}
