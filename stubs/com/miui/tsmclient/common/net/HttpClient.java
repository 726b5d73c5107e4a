// Stand-in for the card SDK's HTTP client (com.miui.tsmclient.common.net): the card service stand-in answers the return reasons; every other request fails as an I/O error.
package com.miui.tsmclient.common.net;

import android.content.Context;

import com.miui.tsmclient.se.SeServiceStandIn;

import java.io.IOException;

public class HttpClient {
    private static HttpClient sInstance;

    /** A request to the card service; the SDK's requests name their path. */
    public interface Request {
        String getPath();
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public Response execute(Request request) throws IOException {
        if ("config/returnCardReason".equals(request.getPath())) {
            return new Response(SeServiceStandIn.getInstance().getReturnReasons(), null);
        }
        throw new IOException("card service not available: " + request.getPath());
    }
}
