package com.miui.zeus.landingpage.sdk;

/**
 * HttpClient under the names the word book screens use: post(url, json) posts, Response is the
 * reply (isSuccess(), the error, the body).
 */
public class HttpPoster {

    public static class Response {
        private final HttpClient.Result result;
        public final String error;
        public final String body;

        Response(HttpClient.Result result) {
            this.result = result;
            this.error = result.error;
            this.body = result.body;
        }

        public boolean isSuccess() {
            return result.isSuccess();
        }
    }

    public static Response post(String url, String json) {
        return new Response(HttpClient.post(url, json));
    }
}
